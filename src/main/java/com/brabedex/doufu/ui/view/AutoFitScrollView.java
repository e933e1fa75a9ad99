/*
 * Sizes a scroll view to its content up to a fixed cap. After the normal ScrollView measure, the
 * first child is measured again with the incoming specs. The view then takes that child's measured
 * width, and its height plus top and bottom padding, limited to MAX_HEIGHT pixels.
 */
package com.brabedex.doufu.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 使ScrollView的高度充满到整个列表高度
 */
public class AutoFitScrollView extends ScrollView {
    private static final int MAX_HEIGHT = 500; // 最大显示高度

    public AutoFitScrollView(Context context) {
        super(context);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AutoFitScrollView(Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only the first child counts, and a child must be present.
        View child = getChildAt(0);
        child.measure(widthMeasureSpec, heightMeasureSpec);
        int childHeight = child.getMeasuredHeight() + child.getPaddingBottom()
                + child.getPaddingTop();
        int childWidth = child.getMeasuredWidth();
        // For example, a child measured at 320 with 10 padding on each side gives 340 and is kept;
        // a child at 800 gives 820 and is cut to 500, so the rest scrolls.
        int mScrollViewHeight = Math.min(childHeight, MAX_HEIGHT);// 高度超过最大显示高度
        setMeasuredDimension(childWidth, mScrollViewHeight);
    }
}
