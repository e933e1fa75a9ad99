/*
 * Hands a fixed list of ScrollAbleFragment pages to a ViewPager. The page count is the list size,
 * and page n is the list's n-th fragment. The list is kept as given, not copied.
 */
package com.brabedex.doufu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.brabedex.doufu.ui.fragment.ScrollAbleFragment;

import java.util.List;

/**
 * Pages of the lists under a ScrollableLayout header (personal and CP pages).
 */
public class ScrollAbleViewPagerAdapter extends FragmentPagerAdapter {

    private final List<ScrollAbleFragment> fragments;

    public ScrollAbleViewPagerAdapter(FragmentManager fm, List<ScrollAbleFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
