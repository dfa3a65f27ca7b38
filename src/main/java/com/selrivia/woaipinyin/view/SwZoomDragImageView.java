/*
 * Scales and moves the view itself through scaleX/Y and translationX/Y, not the image matrix. The
 * scale detector sees every event first; onScale multiplies the current scale by the gesture
 * factor, and zoom clamps it and re-clamps the offset through drag. While zoomed, one-finger moves
 * shift the view by the raw pointer change since the last event.
 */
package com.selrivia.woaipinyin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * The textbook page image: two fingers zoom it (1x to 3x), one finger drags it while it is zoomed.
 * At 1x the touches are left to the pager around it, so a swipe turns the page.
 */
public class SwZoomDragImageView extends ImageView {
    public static final float MAX_SCALE = 3f;

    public final ScaleGestureDetector scaleDetector;
    public float lastX, lastY;

    public SwZoomDragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoom(getScaleX() * detector.getScaleFactor());
                return true;
            }
        });
    }

    /** Zooms to this scale, kept between 1x and MAX_SCALE, and keeps the image over the view. */
    public void zoom(float scale) {
        scale = Math.max(1f, Math.min(MAX_SCALE, scale));
        setScaleX(scale);
        setScaleY(scale);
        // Re-clamps the offset for the new scale, so zooming back out to 1x pulls the image back
        // to the centre.
        drag(0, 0);
    }

    /** Moves the zoomed image by this much, no further than its edges. */
    public void drag(float dx, float dy) {
        // Scaled about its centre, the view overhangs each side by width * (scale - 1) / 2: a 400
        // px wide view at 2x may move 200 px either way.
        float maxX = getWidth() * (getScaleX() - 1) / 2;
        float maxY = getHeight() * (getScaleY() - 1) / 2;
        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        boolean zoomed = getScaleX() > 1f;
        if (getParent() != null) {
            // Keeps the parent from taking the gesture while zoomed or while two fingers are down,
            // so a pinch at 1x is not read as a page swipe.
            getParent().requestDisallowInterceptTouchEvent(zoomed || event.getPointerCount() > 1);
        }
        // Moves are ignored during a pinch, so the fingers' shared movement does not also drag the
        // image.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && zoomed && !scaleDetector.isInProgress()) {
            drag(event.getRawX() - lastX, event.getRawY() - lastY);
        }
        // Raw screen coordinates are used because the view itself moves while dragged, which would
        // shift view-relative ones; they are stored on every event so each drag starts from the
        // last position.
        lastX = event.getRawX();
        lastY = event.getRawY();
        return true;
    }
}
