/*
 * Builds a two-tab bookshelf page: the layout is inflated, a pager adapter is built from parallel
 * lists of titles and fragments and set on mViewPager, and tlTop is linked to the pager so its
 * tabs follow the pages.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.welrara.base.ui.fragment.BaseFragment
import com.welrara.douhua.R
import com.welrara.douhua.ui.adapter.MyFragmentPagerAdapter
import kotlinx.android.synthetic.main.fragment_bookshelf.*

/**
 * 书架
 */
class BookShelfFragment: BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        super.onCreateView(inflater, container, savedInstanceState)
        return LayoutInflater.from(context).inflate(R.layout.fragment_bookshelf,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initObseve()
    }

    private fun initView() {
        val titles = ArrayList<String>()
        val fragments = ArrayList<Fragment>()
        titles.add("收藏")
        titles.add("最近阅读")
        fragments.add(CollectFragment.getInstance())
        fragments.add(ReadRecordFragment.getInstance())
        // Titles and fragments are matched by index, so both lists must stay the same length and
        // order.
        val adapter = MyFragmentPagerAdapter(childFragmentManager,fragments,titles)
        mViewPager.adapter = adapter
        tlTop.setupWithViewPager(mViewPager)
        // With only two pages, a limit of 2 keeps both child fragments alive when tabs switch.
        mViewPager.offscreenPageLimit = 2
    }

    private fun initObseve() {
    }
}
