/*
 * Splits each column gap across the two neighbouring items so every column gives up the same
 * width, and puts the row gap above every item past the first row.
 */
package com.selrivia.woaipinyin.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Even gaps in a grid of spanCount columns: rowSpacing dp between rows and columnSpacing dp
 * between columns, none at the outer edges.
 */
public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int rowSpacing;
    public final int columnSpacing;

    public GridSpaceItemDecoration(int spanCount, int rowSpacing, int columnSpacing) {
        this.spanCount = spanCount;
        this.rowSpacing = SizeUtils.dp2px(rowSpacing);
        this.columnSpacing = SizeUtils.dp2px(columnSpacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;
        // With spanCount 3 and a 30 px gap, columns get left/right 0/20, 10/10 and 20/0: each item
        // gives up 20 px and each inner gap adds up to 30.
        outRect.left = column * columnSpacing / spanCount;
        outRect.right = columnSpacing - (column + 1) * columnSpacing / spanCount;
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
