/*
 * Pager adapter whose pages are ready-made views. A page's view is added to the container when the
 * pager asks for it and removed when the pager drops it, and the view itself is the page key.
 * Titles are read by the same position as views, so titles needs at least as many entries.
 */
package com.welrara.douhua.ui.adapter

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * 以View为页的ViewPager适配器，带页标题
 */
class MyViewPagerAdapter(private val views: MutableList<View>, private val titles: MutableList<String>) : PagerAdapter() {

    override fun getCount(): Int {
        return views.size
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Identity comparison works because instantiateItem returns the view object itself.
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(views[position])
        return views[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }
}
