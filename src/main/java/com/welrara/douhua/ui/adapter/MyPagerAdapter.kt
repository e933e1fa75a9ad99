/*
 * Serves the given fragments as ViewPager pages; the page count comes from mFragments alone.
 */
package com.welrara.douhua.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyPagerAdapter(fm: FragmentManager,private val mFragments:List<Fragment>,private val titles: List<String>) : FragmentPagerAdapter(fm) {


    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * Indexes titles by page position, so titles needs an entry for every fragment or this throws.
     */
    override fun  getPageTitle (position: Int): CharSequence {
        return titles[position]
    }
}
