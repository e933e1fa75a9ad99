package com.brabedex.doufu.ui.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip (page titles over a ViewPager); the Material tab layout does the work.
 */
public class TabLayout extends com.google.android.material.tabs.TabLayout {

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
