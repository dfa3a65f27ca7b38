package r3;

/**
 * Stand-in for ExoPlayer's Util under its obfuscated name (not served by Maven Central).
 */
public final class n0_2 {
    /** Null-safe equality. */
    public static boolean c(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
