package t1;

import com.google.android.exoplayer2.Format;

/**
 * Stand-in for ExoPlayer's analytics listener under its obfuscated name (not served by Maven
 * Central), with the three events AnalyticsDispatcher delivers.
 */
public interface f1_2 {
    /** The event time. */
    final class a_2 {
    }

    /** A set of events. */
    final class b_2 {
    }

    void onLoadingChanged(a_2 eventTime, boolean isLoading);

    void onAudioInputFormatChanged(a_2 eventTime, Format format);

    void onVideoInputFormatChanged(a_2 eventTime, Format format);
}
