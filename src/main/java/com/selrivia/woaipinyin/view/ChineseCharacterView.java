/*
 * Parses the stroke and median JSON into Paths once, then onDraw maps the 1024 box onto the view
 * and paints the first drawnCount strokes dark, the remaining ones light grey when outlines are
 * on, and the medians in orange lines. Automatic drawing is one Runnable that raises drawnCount by
 * one, redraws and reposts itself every STROKE_MILLIS until all strokes show; every method that
 * replaces or clears the strokes removes it first.
 */
package com.selrivia.woaipinyin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.PathParser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws one character from its stroke outlines, all at once or stroke by stroke in order, with
 * its outline and median lines when asked.
 */
public class ChineseCharacterView extends View {
    /** Time between two strokes when drawing automatically. */
    public static final long STROKE_MILLIS = 400;

    /**
     * Parsed outlines in data order, which is also the drawing order; medians is parsed
     * separately, so the two lists need not be the same length.
     */
    public final List<Path> strokes = new ArrayList<>();
    public final List<Path> medians = new ArrayList<>();
    /** How many strokes are drawn now. */
    public int drawnCount;
    public boolean showOutline;
    public boolean showMedian;
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint medianPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Stops by not reposting once drawnCount reaches the stroke count. With 3 strokes, posted at 0
     * ms it shows stroke 1 at once, stroke 2 at 400 ms, stroke 3 at 800 ms, and at 1200 ms finds
     * nothing left and ends.
     */
    public final Runnable nextStroke = new Runnable() {
        @Override
        public void run() {
            if (drawnCount < strokes.size()) {
                drawnCount++;
                invalidate();
                postDelayed(this, STROKE_MILLIS);
            }
        }
    };

    public ChineseCharacterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        strokePaint.setColor(Color.parseColor("#333333"));
        outlinePaint.setColor(Color.parseColor("#DDDDDD"));
        medianPaint.setColor(Color.parseColor("#FF7A2F"));
        medianPaint.setStyle(Paint.Style.STROKE);
        medianPaint.setStrokeWidth(8);
    }

    /** Takes the stroke outlines, a JSON array of SVG paths; empty text clears them. */
    public ChineseCharacterView setStrokes(String json) {
        // Removing the pending step first keeps an old auto draw from stepping through the
        // replaced list.
        removeCallbacks(nextStroke);
        strokes.clear();
        if (json != null && !json.isEmpty()) {
            // Each element is cast to String, so a JSON entry that is not a string throws
            // ClassCastException here.
            for (Object path : JSON.parseArray(json)) {
                strokes.add(PathParser.createPathFromPathData((String) path));
            }
        }
        // New strokes show complete; call setAutoDraw(true) afterwards to animate them from the
        // first.
        drawnCount = strokes.size();
        invalidate();
        return this;
    }

    /** Takes each stroke's median line, a JSON array of [x, y] point lists. */
    public ChineseCharacterView setMedians(String json) {
        medians.clear();
        if (json != null && !json.isEmpty()) {
            for (Object line : JSON.parseArray(json)) {
                Path median = new Path();
                // Each line is a list of [x, y] pairs: the first starts the path, every later one
                // adds a straight segment, and an empty list gives an empty path.
                JSONArray points = (JSONArray) line;
                for (int i = 0; i < points.size(); i++) {
                    JSONArray point = points.getJSONArray(i);
                    if (i == 0) {
                        median.moveTo(point.getFloatValue(0), point.getFloatValue(1));
                    } else {
                        median.lineTo(point.getFloatValue(0), point.getFloatValue(1));
                    }
                }
                medians.add(median);
            }
        }
        invalidate();
        return this;
    }

    /** True draws the strokes one by one from the first; false shows them all. */
    public void setAutoDraw(boolean autoDraw) {
        removeCallbacks(nextStroke);
        // With autoDraw, 0 means no stroke shows until the posted runnable first runs and reveals
        // stroke one.
        drawnCount = autoDraw ? 0 : strokes.size();
        if (autoDraw) {
            post(nextStroke);
        }
        invalidate();
    }

    public void setShowOutline(boolean showOutline) {
        this.showOutline = showOutline;
        invalidate();
    }

    public void setShowMedian(boolean showMedian) {
        this.showMedian = showMedian;
        invalidate();
    }

    /** Stops drawing and empties the view. */
    public void clear() {
        removeCallbacks(nextStroke);
        strokes.clear();
        medians.clear();
        drawnCount = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The data's 1024 box has y going up from a baseline at 900.
        float scale = Math.min(getWidth(), getHeight()) / 1024f;
        Matrix matrix = new Matrix();
        // The negative y scale turns the data's upward y into the canvas's downward y.
        matrix.setScale(scale, -scale);
        // Centres the box and moves the flipped baseline down: on a 300x500 view the x shift is 0
        // and the y shift is 900 * 0.293 + 100, about 363.7, so data y 900 lands at the box top
        // 100 px down and y -124 at its bottom, 400 px down.
        matrix.postTranslate((getWidth() - 1024 * scale) / 2, 900 * scale + (getHeight() - 1024 * scale) / 2);
        canvas.save();
        canvas.concat(matrix);
        for (int i = 0; i < strokes.size(); i++) {
            // Strokes below drawnCount use strokePaint; later ones are drawn only when showOutline
            // is set, in outlinePaint, so with outlines off the strokes not yet reached do not
            // appear.
            if (showOutline || i < drawnCount) {
                canvas.drawPath(strokes.get(i), i < drawnCount ? strokePaint : outlinePaint);
            }
        }
        if (showMedian) {
            for (Path median : medians) {
                canvas.drawPath(median, medianPaint);
            }
        }
        canvas.restore();
    }
}
