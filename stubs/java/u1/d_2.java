package u1;

/**
 * Stand-in for ExoPlayer's audio attributes under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class d_2 {
}
