package v2;

/**
 * Stand-in for ExoPlayer's media load data under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class q_2 {
}
