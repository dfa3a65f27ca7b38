package r3;

/**
 * Stand-in for ExoPlayer's Assertions under its obfuscated name (not served by Maven Central).
 */
public final class a_2 {
    /** Throws IllegalArgumentException when the expression is false. */
    public static void a(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
