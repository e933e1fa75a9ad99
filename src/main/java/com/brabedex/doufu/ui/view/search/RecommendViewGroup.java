/*
 * A FlowViewGroup with a 10 dp horizontal and vertical margin between its children, set once in
 * the constructor; the one-argument constructor passes a null AttributeSet to the two-argument
 * one.
 */
package com.brabedex.doufu.ui.view.search;

import android.content.Context;
import android.util.AttributeSet;

import com.brabedex.doufu.ui.view.FlowViewGroup;
import com.brabedex.doufu.ui.view.readview.util.ScreenUtils;

/**
 * The recommended search words, wrapped in rows.
 */
public class RecommendViewGroup extends FlowViewGroup {

    public RecommendViewGroup(Context context) {
        this(context, null);
    }

    public RecommendViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        int margin = ScreenUtils.dpToPxInt(10);
        setViewMarginHorizontal(margin);
        setViewMarginVertical(margin);
    }
}
