/*
 * Exposes the generated MaxHeightNestedScrollView attribute array as one plain static field.
 */
package app.resources.ids;

import com.selrivia.woaipinyin.R;

/**
 * The styleable attribute arrays of the app's views.
 */
public class StyleableIds {
    public static final int[] maxHeightAttrs = R.styleable.MaxHeightNestedScrollView;
}
