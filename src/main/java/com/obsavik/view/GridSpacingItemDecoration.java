package com.obsavik.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格间距. Equal spacing in a grid: the same gap (in pixels) between columns, between rows and
 * along the edges. An item that spans the whole row (a header) gets no gap.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private Context context;
    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(Context context, int spanCount, int spacing) {
        this.context = context;
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        GridLayoutManager.SpanSizeLookup lookup = null;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (lp.getSpanSize() >= spanCount) {
                return;
            }
            column = lp.getSpanIndex();
            lookup = ((GridLayoutManager) parent.getLayoutManager()).getSpanSizeLookup();
        }
        // Each column gives up the same width, so the columns stay equal.
        outRect.left = spacing - column * spacing / spanCount;
        outRect.right = (column + 1) * spacing / spanCount;
        // The first row of the grid, at the top or under a full-width header, also gets a top gap.
        int before = position - column - 1;
        if (before < 0 || (lookup != null && lookup.getSpanSize(before) >= spanCount)) {
            outRect.top = spacing;
        }
        outRect.bottom = spacing;
    }
}
