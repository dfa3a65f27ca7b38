package s1;

/**
 * Stand-in for ExoPlayer's a player position under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class s0_2 {
}
