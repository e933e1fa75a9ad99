/*
 * ViewPager page change listener whose three callbacks all do nothing. Subclasses can then
 * override only the callbacks they need instead of all three.
 */
package com.brabedex.doufu.listener;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPageOnPageChangedListen implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
