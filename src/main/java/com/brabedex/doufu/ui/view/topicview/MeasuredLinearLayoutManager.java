/*
 * Sizes a RecyclerView to its content by measuring only the first item and assuming every item has
 * that height; it can also turn vertical scrolling off. The computed height is cached in maxHeight
 * and reused until the item count changes.
 */
package com.brabedex.doufu.ui.view.topicview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class MeasuredLinearLayoutManager extends LinearLayoutManager {
    private int[] mMeasuredDimension = new int[2];
    private boolean isScrollEnabled = true;
    private int maxHeight;
    private int measuredItemCount;

    public MeasuredLinearLayoutManager(Context context) {
        super(context);
        // Auto-measure is turned off so RecyclerView calls this class's onMeasure instead of
        // measuring through a layout pass.
        setAutoMeasureEnabled(false);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        // With no items the default measurement is used and the cache is left untouched.
        if (state.getItemCount() <= 0) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        if ((maxHeight == 0 || measuredItemCount != getItemCount()) && getItemCount() > 0) {
            maxHeight = 0;
            measuredItemCount = getItemCount();
            View child = recycler.getViewForPosition(0);
            RecyclerView.LayoutParams childLayoutParams = (RecyclerView.LayoutParams)child.getLayoutParams();
            child.measure(widthSpec,
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // The padding and the child's vertical margins are added to item 0's measured height.
            int activeItemSize = child.getMeasuredHeight() + getPaddingTop() +
                    getPaddingBottom() + childLayoutParams.topMargin + childLayoutParams.bottomMargin;
            if (getOrientation() == HORIZONTAL) {
                if (activeItemSize > maxHeight) {
                    maxHeight = activeItemSize;
                }
            } else {
                // Example: item 0 measures 100 px with padding 8 + 8 and no margins, giving 116;
                // five items give 580 px. A horizontal list uses the single 116 px.
                int totalBigHeight = activeItemSize * getItemCount();
                if (totalBigHeight > maxHeight) {
                    maxHeight = totalBigHeight;
                }
            }
        }
        // EXACTLY fixes the height at the cached value, whatever height the parent offered.
        heightSpec = View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY);
        super.onMeasure(recycler, state, widthSpec, heightSpec);
    }

    public void setScrollEnabled(boolean enabled) {
        isScrollEnabled = enabled;
    }

    /**
     * Scrolling requires both the flag and the base class's own vertical check.
     */
    @Override
    public boolean canScrollVertically() {
        //Similarly you can customize "canScrollHorizontally()" for managing horizontal scroll
        return isScrollEnabled && super.canScrollVertically();
    }
}
