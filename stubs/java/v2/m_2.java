package v2;

/**
 * Stand-in for ExoPlayer's a load event under its obfuscated name (not served by Maven Central); only
 * passed along.
 */
public final class m_2 {
}
