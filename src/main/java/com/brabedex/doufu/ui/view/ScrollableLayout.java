package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Vertical layout whose first child (the header) scrolls away before the list of the current page scrolls,
 * and comes back when that list is at its top.
 */
public class ScrollableLayout extends LinearLayout {

    private final ScrollableHelper helper = new ScrollableHelper();
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    /**
     * The header can scroll away by exactly its own height; the result is 0 when there are no
     * children.
     */
    private int getMaxScrollY() {
        return getChildCount() > 0 ? getChildAt(0).getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 1) {
            // the content below the header fills the whole layout once the header is scrolled away
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int fixed = 0;
            // Children between the header and the last one keep their own height, and the last
            // child gets the rest. Example: a height of 1000 with one 100-high bar between them
            // leaves 900 for the content.
            for (int i = 1; i < getChildCount() - 1; i++) {
                fixed += getChildAt(i).getMeasuredHeight();
            }
            View content = getChildAt(getChildCount() - 1);
            content.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(0, height - fixed), MeasureSpec.EXACTLY));
            // The layout takes the spec size rather than the sum of its children; the extra header
            // height is reached only by scrolling.
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are stacked top to bottom at their measured sizes, without gravity or margins.
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), top, getPaddingLeft() + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            top += child.getMeasuredHeight();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (Math.abs(dy) > touchSlop) {
                    boolean up = dy < 0;
                    // Takes the gesture only when the header can still move that way: up while it
                    // is not fully hidden, or down while it is partly hidden and the page's list
                    // is at its top.
                    if ((up && getScrollY() < getMaxScrollY()) || (!up && getScrollY() > 0 && helper.isTop())) {
                        dragging = true;
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The same decision is made here for gestures that reach this view directly, when
                // no child took the down event.
                if (!dragging && Math.abs(ev.getY() - downY) > touchSlop) {
                    boolean up = ev.getY() < downY;
                    dragging = (up && getScrollY() < getMaxScrollY()) || (!up && getScrollY() > 0 && helper.isTop());
                    lastY = ev.getY();
                }
                if (dragging) {
                    // A finger moving up gives a positive dy and hides more of the header. The
                    // result is clamped to 0..header height.
                    int dy = (int) (lastY - ev.getY());
                    lastY = ev.getY();
                    scrollTo(0, Math.max(0, Math.min(getScrollY() + dy, getMaxScrollY())));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
