package w1;

/**
 * Stand-in for ExoPlayer's decoder counters under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class d_2 {
}
