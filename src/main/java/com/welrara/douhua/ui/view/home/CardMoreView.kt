/*
 * Shows one home-page section as a vertical list of novels with no more link. Like the grid card,
 * setData sets the title, turns the untyped section list into NovelBean objects through a JSON
 * round trip and hands them to an adapter created once in init.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ui.adapter.HomeNovelCardAdapter

/**
 * 首页-更多
 */
class CardMoreView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var mAdapter: HomeNovelCardAdapter
    /**
     * Holds the novels from the latest setData call; it starts empty and is replaced, not appended
     * to, on each call.
     */
    var list: List<NovelBean> = ArrayList()

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_more_card, null))
        mAdapter = HomeNovelCardAdapter(context)
    }

    fun setData(data: HomeListBean<*>) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = data.title
        // The more link is hidden whatever more_url holds.
        findViewById<RelativeLayout>(R.id.layMore).visibility = View.GONE
        list = GsonUtils.jsonToList(JSON.toJSONString(data.list), Array<NovelBean>::class.java)
        val linearLayoutManager = LinearLayoutManager(context)
        // The layout manager and adapter are reassigned on every call, but the adapter instance
        // stays the same.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        if (list != null) {
            mAdapter.setData(list)
        }
    }


}
