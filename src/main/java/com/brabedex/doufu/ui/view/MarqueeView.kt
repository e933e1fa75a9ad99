/*
 * Builds a horizontally scrolling strip by inflating view_marquee into this LinearLayout and
 * filling its RecyclerView with a MarqueeAdapter. The adapter holds a fixed list of strings, and
 * both constructors end in initView.
 */
package com.brabedex.doufu.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.brabedex.doufu.R
import com.brabedex.doufu.ui.adapter.MarqueeAdapter

class MarqueeView : LinearLayout {
    constructor(context: Context) : super(context) {
        initView()
    }
    /**
     * The attribute set is dropped, so an instance declared in XML is built the same way as one
     * created in code.
     */
    constructor(context: Context, attributeSet: AttributeSet) : this(context)

    fun initView(){
        //一级布局
        var view = LayoutInflater.from(context).inflate(R.layout.view_marquee, null)
        // The layout is inflated with a null parent, so the layout parameters on its root element
        // are not applied when it is added here.
        addView(view)

        var adapter = MarqueeAdapter(context)
        // There are twelve entries: the same four strings repeated three times.
        var strs = mutableListOf("我的测钉钉搜搜地诶", "222222222222222222", "999999999999999999999999999", "8888888888888888888",
            "我的测钉钉搜搜地诶", "222222222222222222", "999999999999999999999999999", "8888888888888888888",
            "我的测钉钉搜搜地诶", "222222222222222222", "999999999999999999999999999", "8888888888888888888")
        adapter.setData(strs)

        //recycleView
        val mLayoutManager = androidx.recyclerview.widget.LinearLayoutManager(context, androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL,false)
        // findViewById searches the child added above, so this lookup has to follow addView.
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = mLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = adapter

    }

}
