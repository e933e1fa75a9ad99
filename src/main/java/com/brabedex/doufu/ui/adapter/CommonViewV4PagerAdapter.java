/*
 * Pages a list of fragments through a FragmentPagerAdapter and labels the tabs from a fixed array
 * of seven titles. The page count comes from the fragment list.
 */
package com.brabedex.doufu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewV4PagerAdapter extends FragmentPagerAdapter {
    /**
     * The titles cannot be changed by any constructor. Pages at index seven or above have no
     * title, and asking for one throws ArrayIndexOutOfBoundsException.
     */
    private final String[] NAMESTRING_HOME = new String[]{"精选", "言情", "彩虹", "漫画", "对话", "会员", "同人"};
    private List<Fragment> mFragments = null;

    /**
     * Leaves mFragments null, so getCount is 0 until a list is supplied some other way.
     */
    public CommonViewV4PagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    public CommonViewV4PagerAdapter(FragmentManager supportFragmentManager,
                                    List<Fragment> list) {
        super(supportFragmentManager);
        this.mFragments = list;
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
        return NAMESTRING_HOME[position];
    }

}
