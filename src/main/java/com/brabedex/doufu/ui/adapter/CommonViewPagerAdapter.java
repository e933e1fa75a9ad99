/*
 * Pages a list of fragments through a FragmentPagerAdapter and labels each tab from a title array
 * indexed by the same position. The number of pages is the size of the fragment list.
 */
package com.brabedex.doufu.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class CommonViewPagerAdapter extends FragmentPagerAdapter {
    /**
     * Six default titles, used by the two-argument constructor. The three-argument constructor
     * replaces them with the caller's array.
     */
    private String[] NAMESTRING_HOME = {"精选", "连载", "完结", "言情", " IP合作 ", "漫画"};
    private List<Fragment> mFragments = null;

    public CommonViewPagerAdapter(FragmentManager supportFragmentManager,
                                  List<Fragment> list) {
        super(supportFragmentManager);
        this.mFragments = list;
    }


    public CommonViewPagerAdapter(FragmentManager supportFragmentManager, List<Fragment> mFragments, String[] titles) {
        super(supportFragmentManager);
        this.mFragments = mFragments;
        this.NAMESTRING_HOME = titles;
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
        // Titles are matched to fragments by position only. A fragment list longer than the title
        // array throws for the extra pages.
        return NAMESTRING_HOME[position];
    }


}
