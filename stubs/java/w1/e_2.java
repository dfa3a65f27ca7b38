package w1;

/**
 * Stand-in for ExoPlayer's a decoder reuse evaluation under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class e_2 {
}
