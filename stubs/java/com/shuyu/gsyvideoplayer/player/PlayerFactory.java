package com.shuyu.gsyvideoplayer.player;

/**
 * Stand-in for GSYVideoPlayer's PlayerFactory (not served by any registry): the stand-in has one
 * engine, android.media.MediaPlayer, so the choice is taken and has no effect.
 */
public class PlayerFactory {
    public static void setPlayManager(Class<?> playManager) {
    }
}
