/*
 * Renders one ranking page, a two-column grid of ranked novels that CardRankView uses as a
 * ViewPager page. Each setData call builds a new layout manager and adapter and attaches them
 * before passing the list.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.RankNovelBean
import com.welrara.douhua.ui.adapter.HomeRankCardAdapter
import com.brabedex.doufu.ui.view.topicview.MeasuredGridLayoutManager

/**
 * 首页-排行榜
 */
class CardRankContentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0

    ) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_rank_content_card, null))
    }

    fun setData(list: List<RankNovelBean>) {
        val measuredGridLayoutManager = MeasuredGridLayoutManager(context, 2)
        val adapter = HomeRankCardAdapter(context)
        // Scrolling is switched off on the grid; CardRankView sets the pager height from the row
        // count so that all rows are meant to fit.
        measuredGridLayoutManager.isScrollEnabled=false
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = measuredGridLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter
        adapter.setData(list)
    }

}
