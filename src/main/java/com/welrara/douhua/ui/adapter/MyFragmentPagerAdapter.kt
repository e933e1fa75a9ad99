/*
 * Feeds a fixed list of fragments to a ViewPager, with each page's title read from the titles list
 * at the same index.
 */
package com.welrara.douhua.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MyFragmentPagerAdapter (manager: FragmentManager, private val fragments: List<Fragment>,private val titles: List<String>) : FragmentPagerAdapter(manager) {


    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }


    override fun getCount(): Int {
        return fragments.size
    }

    /**
     * titles must be at least as long as fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position];
    }

}
