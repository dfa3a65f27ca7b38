/*
 * Declares the playback calls a player makes on its engine; no engine comes with it.
 */
package com.shuyu.gsyvideoplayer.video.base;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoViewBridge (not served by any registry): the playback engine
 * a player plays through. The player that last started it is its listener.
 */
public interface GSYVideoViewBridge {
    /** Makes this player the listener; a player it replaces is told its playback is over. */
    void setListener(GSYBaseVideoPlayer player);

    GSYBaseVideoPlayer listener();

    /** Stops what plays, then prepares the url and plays it once prepared. */
    void prepare(String url, boolean looping, float speed);

    void start();

    void pause();

    boolean isPlaying();

    void seekTo(long position);

    long getCurrentPosition();

    long getDuration();

    /** Stops what plays and forgets the listener. */
    void releaseMediaPlayer();
}
