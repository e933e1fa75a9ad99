/*
 * Feeds fragments from a list into a FragmentPagerAdapter, with tab titles taken from a parallel
 * array at the same position. The page count follows the size of the fragment list alone.
 */
package com.brabedex.doufu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonFragmentPagerAdapter extends FragmentPagerAdapter {
    /**
     * Two default titles are kept when the one-argument constructor is used. That constructor
     * leaves mFragments null, so getCount is 0.
     */
    private String[] titles = {"言情", "彩虹"};
    private List<Fragment> mFragments = null;

    public CommonFragmentPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    public CommonFragmentPagerAdapter(FragmentManager supportFragmentManager,
                                      List<Fragment> list, String[] titles) {
        super(supportFragmentManager);
        this.mFragments = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return (mFragments != null) ? mFragments.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // The titles array must have at least getCount() entries. A shorter array throws
        // ArrayIndexOutOfBoundsException for the later pages.
        return titles[position];
    }

}
