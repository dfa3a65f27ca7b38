/*
 * Draws no indicator of its own; startAnimation spins the whole view, background included, once
 * every 800 ms until hide clears it.
 */
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

/**
 * Stand-in for AVLoadingIndicatorView (not served by any registry): a loading indicator that shows
 * its background and turns while shown.
 */
public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void startAnimation() {
        RotateAnimation turn = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        turn.setDuration(800);
        turn.setRepeatCount(Animation.INFINITE);
        startAnimation(turn);
    }

    public void hide() {
        clearAnimation();
        setVisibility(GONE);
    }
}
