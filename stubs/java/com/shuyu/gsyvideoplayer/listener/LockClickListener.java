package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

/**
 * Stand-in for GSYVideoPlayer's LockClickListener (not served by any registry). The stand-in player
 * has no lock button, so it is never called.
 */
public interface LockClickListener {
    void onClick(View view, boolean lock);
}
