package s1;

/**
 * Stand-in for ExoPlayer's the player under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class f1_2 {
}
