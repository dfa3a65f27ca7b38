/*
 * The library's interface also has onPlayError and other callbacks; they are absent here, so a
 * playback error reaches no callback.
 */
package com.shuyu.gsyvideoplayer.listener;

/**
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (not served by any registry), with the callbacks
 * the app reads. Each gets the url, then the title and the player.
 */
public interface VideoAllCallBack {
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
