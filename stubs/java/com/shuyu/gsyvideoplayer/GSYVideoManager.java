/*
 * The library's default engine is IJKPlayer, picked through PlayerFactory and run on its own
 * handler thread. Here prepare always makes an android.media.MediaPlayer on the caller's thread.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/**
 * Stand-in for GSYVideoPlayer's GSYVideoManager (not served by any registry): a playback engine on
 * android.media.MediaPlayer, one at a time per manager. instance() is the one the players share;
 * "rawresource://package/id" urls play the app's raw resource of that id. It also keeps the player
 * that is full screen.
 */
public class GSYVideoManager implements GSYVideoViewBridge {
    public static GSYVideoManager instance;
    /** The player that is full screen, if any. */
    public static GSYBaseVideoPlayer fullscreenPlayer;

    public Context context;
    public MediaPlayer mediaPlayer;
    public GSYBaseVideoPlayer listener;

    public static synchronized GSYVideoManager instance() {
        if (instance == null) {
            instance = new GSYVideoManager();
        }
        return instance;
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Takes the player of this screen out of full screen; false if none was. */
    public static boolean backFromWindowFull(Context context) {
        GSYBaseVideoPlayer player = fullscreenPlayer;
        if (player == null || player.getContext() != context) {
            return false;
        }
        fullscreenPlayer = null;
        player.clearFullscreenLayout();
        return true;
    }

    @Override
    public void setListener(GSYBaseVideoPlayer player) {
        if (listener != null && listener != player) {
            listener.onCompletion();
        }
        listener = player;
    }

    @Override
    public GSYBaseVideoPlayer listener() {
        return listener;
    }

    @Override
    public void prepare(String url, boolean looping, float speed) {
        stop();
        GSYBaseVideoPlayer player = listener;
        MediaPlayer mp = mediaPlayer = new MediaPlayer();
        mp.setOnPreparedListener(p -> {
            if (speed != 1f && Build.VERSION.SDK_INT >= 23) {
                p.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            }
            p.start();
            player.onPrepared();
        });
        mp.setOnCompletionListener(p -> player.onAutoCompletion());
        mp.setOnInfoListener((p, what, extra) -> {
            player.onInfo(what);
            return false;
        });
        mp.setOnErrorListener((p, what, extra) -> {
            player.onError(what, extra);
            return true;
        });
        try {
            mp.setLooping(looping);
            if (url.startsWith("rawresource://")) {
                mp.setDataSource(context, Uri.parse(url.replace("rawresource://", "android.resource://")));
            } else {
                mp.setDataSource(url);
            }
            mp.prepareAsync();
        } catch (Exception e) {
            Debuger.printfError("can't play " + url + ": " + e);
            player.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    @Override
    public void start() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public void pause() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long position) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.seekTo((int) position);
            }
        } catch (IllegalStateException e) {
            Debuger.printfWarning(e.toString());
        }
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer == null ? 0 : Math.max(0, mediaPlayer.getDuration());
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void releaseMediaPlayer() {
        stop();
        listener = null;
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
