/*
 * Sizes the RecyclerView to the full height of its grid: onMeasure measures item 0 at column
 * width, takes that as every row's height and hands the grid an exact height for all rows.
 * Auto-measure is switched off in the constructor so this override sets the size, and
 * setScrollEnabled(false) blocks vertical scrolling.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Grid that measures itself as tall as all its rows (grids inside scrolling pages); scrolling can be switched off.
 */
public class MeasuredGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public MeasuredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items it measures normally, so the recycler is never asked for position 0.
        if (state.getItemCount() <= 0 || getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        View child = recycler.getViewForPosition(0);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        int columnWidth = View.MeasureSpec.getSize(widthSpec) / getSpanCount();
        child.measure(View.MeasureSpec.makeMeasureSpec(columnWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int itemHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
        recycler.recycleView(child);
        // Rows rounded up, e.g. 7 items in 3 columns give 3 rows; a 200 px item with 20 px padding
        // gives 620.
        int rows = (getItemCount() + getSpanCount() - 1) / getSpanCount();
        int height = itemHeight * rows + getPaddingTop() + getPaddingBottom();
        super.onMeasure(recycler, state, widthSpec, View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    }

    public boolean isScrollEnabled() {
        return isScrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }
}
