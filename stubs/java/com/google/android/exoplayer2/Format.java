package com.google.android.exoplayer2;

/**
 * Stand-in for ExoPlayer's media format (not served by Maven Central); only passed along.
 */
public final class Format {
}
