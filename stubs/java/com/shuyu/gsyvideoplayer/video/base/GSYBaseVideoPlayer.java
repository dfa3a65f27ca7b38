/*
 * Sits directly on FrameLayout, unlike the library's player, which renders into a texture view.
 * The changeUiTo methods are empty and StandardGSYVideoPlayer does not fill them, so only the
 * start button's icon follows the state.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

/**
 * Stand-in for GSYVideoPlayer's player view (not served by any registry). It keeps the url, the
 * state and the options, plays through getGSYVideoManager() (android.media.MediaPlayer), and calls
 * the callback with (url, title, player). It draws no video picture: it shows the layout of
 * getLayoutId() over the cover, with a back, a start/pause and a full-screen button. Full screen is
 * a state only: the view keeps its place.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public int mCurrentState = -1;
    public int mPlayPosition = -22;
    public String mPlayTag = "";
    public String mUrl;
    public String mTitle;
    public boolean mLooping;
    public float mSpeed = 1;
    /** A pause that came while preparing; the video then stays paused once prepared. */
    public boolean mPauseBeforePrepared;
    public ViewGroup mThumbImageViewLayout;
    public ImageView mBackButton;
    public ImageView mFullscreenButton;
    public ImageView mStartButton;
    public VideoAllCallBack mVideoAllCallBack;
    /** By default a lost audio focus pauses the video. */
    public AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener;
    public long rxBytes;
    public long rxTime;

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public int getLayoutId() {
        return 0;
    }

    public void init(Context context) {
        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (getLayoutId() != 0) {
            inflate(context, getLayoutId(), this);
        }
        LinearLayout topBar = new LinearLayout(context);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setVisibility(GONE);
        topBar.addView(mBackButton);
        addView(topBar);
        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(v -> {
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                onVideoPause();
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                onVideoResume(false);
            } else if (mCurrentState != CURRENT_STATE_PREPAREING) {
                startPlayLogic();
            }
        });
        addView(mStartButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(mFullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
        onAudioFocusChangeListener = focusChange -> {
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                onVideoPause();
            }
        };
    }

    /** Takes the url; if this player is playing, it stops. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        mUrl = url;
        mTitle = title;
        setState(CURRENT_STATE_NORMAL);
        return true;
    }

    /** Prepares the url and plays it once prepared; an empty url does nothing. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(this);
        ((AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE)).requestAudioFocus(
                onAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        setState(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mLooping, mSpeed);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        GSYVideoManager.instance().initContext(getContext().getApplicationContext());
        return GSYVideoManager.instance();
    }

    public boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public void setState(int state) {
        mCurrentState = state;
        if (state == CURRENT_STATE_PREPAREING) {
            changeUiToPreparingShow();
        } else if (state == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
        } else if (state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            changeUiToPlayingBufferingShow();
        } else if (state == CURRENT_STATE_NORMAL) {
            changeUiToNormal();
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            changeUiToCompleteShow();
        } else if (state == CURRENT_STATE_ERROR) {
            changeUiToError();
        }
        if (mStartButton != null) {
            mStartButton.setImageResource(state == CURRENT_STATE_PLAYING ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        }
    }

    /** The engine has prepared the url and started it. */
    public void onPrepared() {
        if (mPauseBeforePrepared) {
            mPauseBeforePrepared = false;
            getGSYVideoManager().pause();
            setState(CURRENT_STATE_PAUSE);
        } else {
            setState(CURRENT_STATE_PLAYING);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** The url has played to its end (a looping one never does). */
    public void onAutoCompletion() {
        setState(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** Another player has taken the engine. */
    public void onCompletion() {
        setState(CURRENT_STATE_NORMAL);
    }

    public void onError(int what, int extra) {
        Debuger.printfError("play error " + what + " " + extra + ": " + mUrl);
        setState(CURRENT_STATE_ERROR);
    }

    public void onInfo(int what) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && mCurrentState == CURRENT_STATE_PLAYING) {
            setState(CURRENT_STATE_PLAYING_BUFFERING_START);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setState(CURRENT_STATE_PLAYING);
        }
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            mPauseBeforePrepared = true;
        } else if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            getGSYVideoManager().pause();
            setState(CURRENT_STATE_PAUSE);
        }
    }

    /**
     * seek is ignored, so playback goes on from where the engine paused, whereas the library seeks
     * back to its saved position when seek is true.
     */
    public void onVideoResume(boolean seek) {
        mPauseBeforePrepared = false;
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            getGSYVideoManager().start();
            setState(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops this player's playback, if the engine is playing it. */
    public void release() {
        if (GSYVideoManager.fullscreenPlayer == this) {
            GSYVideoManager.fullscreenPlayer = null;
        }
        if (isCurrentMediaListener()) {
            releaseVideos();
        }
        setState(CURRENT_STATE_NORMAL);
    }

    public void releaseVideos() {
        getGSYVideoManager().releaseMediaPlayer();
    }

    /**
     * The library returns its full-screen or small-window player when one is open; this view never
     * makes a second player, so it always returns itself.
     */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    /**
     * The library builds a new player in the activity's window and returns it. Here the returned
     * player is this view, and context, actionBar and statusBar are ignored.
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYVideoManager.fullscreenPlayer = this;
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, this);
        }
        return this;
    }

    public void clearFullscreenLayout() {
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, this);
        }
    }

    public boolean backFromFull(Context context) {
        return GSYVideoManager.backFromWindowFull(context);
    }

    /**
     * The library opens a floating small window of the given size; here nothing is shown and size
     * is ignored.
     */
    public GSYBaseVideoPlayer showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        return this;
    }

    /**
     * The library returns the fixed view id of its full-screen player; 0 here is no id.
     */
    public int getFullId() {
        return 0;
    }

    /**
     * The library returns the fixed view id of its small-window player; 0 here is no id.
     */
    public int getSmallId() {
        return 0;
    }

    /**
     * The library enters or leaves full screen when the screen rotates; this body does nothing, so
     * rotation leaves the state as it was.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
    }

    public void changeUiToNormal() {
    }

    public void changeUiToPreparingShow() {
    }

    public void changeUiToPlayingShow() {
    }

    public void changeUiToPlayingBufferingShow() {
    }

    public void changeUiToPlayingBufferingClear() {
    }

    public void changeUiToCompleteShow() {
    }

    public void changeUiToError() {
    }

    public void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** What this app has received per second since the last call. */
    public String getNetSpeedText() {
        long bytes = Math.max(0, TrafficStats.getUidRxBytes(Process.myUid()));
        long now = SystemClock.elapsedRealtime();
        long speed = rxTime == 0 || now == rxTime ? 0 : (bytes - rxBytes) * 1000 / (now - rxTime);
        rxBytes = bytes;
        rxTime = now;
        return Math.max(0, speed) / 1024 + " KB/s";
    }

    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        mVideoAllCallBack = callBack;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    /** The stand-in has no touch gestures. */
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    /** Takes effect from the next startPlayLogic. */
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public boolean isLooping() {
        return mLooping;
    }

    /** Takes effect from the next startPlayLogic; a speed of 0 or less counts as 1. */
    public void setSpeed(float speed) {
        mSpeed = speed > 0 ? speed : 1;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public long getCurrentPositionWhenPlaying() {
        return mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE
                ? getGSYVideoManager().getCurrentPosition() : 0;
    }

    public long getDuration() {
        return getGSYVideoManager().getDuration();
    }
}
