package galvezo;

/**
 * Stand-in for ExoPlayer's ad view provider under its obfuscated name (not served by Maven
 * Central); only passed along.
 */
public interface c_2 {
}
