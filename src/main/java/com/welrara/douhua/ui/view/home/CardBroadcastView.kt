/*
 * A home-page card that shows broadcast items in a horizontal auto-scrolling list. The layout
 * manager and adapter are wired once at construction. setData converts the untyped HomeListBean
 * list into BroadCastBean objects before replacing the adapter's data.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.fastjson.JSON
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.BroadCastBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ui.adapter.HomeBroadcastCardAdapter
import com.brabedex.doufu.ui.view.AutoPollRecyclerView

class CardBroadcastView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr){

    /**
     * Always assigned in init, so setData can use it at any time after construction.
     */
    private lateinit var adapter : HomeBroadcastCardAdapter

    init {
        // As with the banner card, inflating with a null parent drops the root's layout_
        // attributes.
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_broadcast_card,null))
        adapter = HomeBroadcastCardAdapter(context)
        findViewById<AutoPollRecyclerView>(R.id.mRecyclerView).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<AutoPollRecyclerView>(R.id.mRecyclerView).adapter = adapter
    }

    fun setData(data :HomeListBean<*>){
        // data.list has no known element type, so it is written to JSON and parsed back as
        // BroadCastBean.
        var list = GsonUtils.jsonToList<BroadCastBean>(JSON.toJSONString(data.list),Array<BroadCastBean>::class.java)
        adapter.setData(list)
    }
}
