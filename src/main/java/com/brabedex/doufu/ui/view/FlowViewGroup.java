/*
 * Places the visible children in rows from left to right and starts a new row when the next child
 * would pass the inner width. onMeasure and onLayout repeat the same wrapping walk. They must stay
 * in step, or the measured height will not match where the children end up. The setters for the
 * gaps request a new layout, and children that are GONE take no space.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and wraps to a new row when a row is full (tag lists).
 */
public class FlowViewGroup extends ViewGroup {

    private int viewMarginHorizontal;
    private int viewMarginVertical;

    public FlowViewGroup(Context context) {
        super(context);
    }

    public FlowViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewMarginHorizontal(int viewMarginHorizontal) {
        this.viewMarginHorizontal = viewMarginHorizontal;
        requestLayout();
    }

    public void setViewMarginVertical(int viewMarginVertical) {
        this.viewMarginVertical = viewMarginVertical;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // With an unspecified width nothing ever wraps, so all children sit in one row.
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // The x > 0 check puts a child wider than the row on a row of its own instead of
            // leaving an empty row before it.
            if (x > 0 && x + childWidth > maxWidth) {
                height += rowHeight + viewMarginVertical;
                x = 0;
                rowHeight = 0;
            }
            x += childWidth;
            // The row width is taken before the trailing gap is added, so the last child of a row
            // adds no margin to the measured width.
            widest = Math.max(widest, x);
            x += viewMarginHorizontal;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight;
        // EXACTLY uses the given size; otherwise the widest row plus padding is used, capped by
        // the given size under AT_MOST.
        int width = widthMode == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(widthMeasureSpec)
                : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
        }
        setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            // Example with inner width 100, children 40 wide and a gap of 10: the first spans 0 to
            // 40, the second 50 to 90, and the third would reach 140, so it moves to the next row.
            if (x > 0 && x + childWidth > maxWidth) {
                y += rowHeight + viewMarginVertical;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + childWidth, y + child.getMeasuredHeight());
            x += childWidth + viewMarginHorizontal;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
