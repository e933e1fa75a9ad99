/*
 * Shows one home-page section as a titled four-column grid of novels. The constructor inflates the
 * layout and creates one adapter that is kept for the life of the view. setData fills the title,
 * shows or hides the more link depending on whether more_url is empty, turns the untyped list into
 * NovelBean objects and binds them to the grid. setData may be called again on the same view, so
 * it avoids stacking spacing decorations.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ui.activity.MoreNovelActivity
import com.welrara.douhua.ui.adapter.HomeGridCardAdapter
import com.welrara.douhua.widgets.GridSpaceItemDecoration

/**
 * 首页九宫格列表
 */
class CardGridView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Created once in init and reattached on each setData, so rebinding replaces the data without
     * building a new adapter.
     */
    private var mAdapter: HomeGridCardAdapter

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_grid_card, null))
        mAdapter = HomeGridCardAdapter(context)
    }

    fun setData(data: HomeListBean<*>) {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = data.title
        // The more link appears only when more_url is non-empty; an empty or null URL hides it. A
        // click opens the list with the section title and that URL.
        if (!TextUtils.isEmpty(data.more_url)) {
            findViewById<RelativeLayout>(R.id.layMore).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.layMore).setOnClickListener {
                MoreNovelActivity.startActivity(context, data.title, data.more_url)
            }
        } else {
            findViewById<RelativeLayout>(R.id.layMore).visibility = View.GONE
        }

        // data.list has no element type, so it is written to JSON with fastjson and read back as
        // NovelBean objects through GsonUtil.
        val novelList = GsonUtils.jsonToList(JSON.toJSONString(data.list), Array<NovelBean>::class.java)
        val gridLayoutManager = GridLayoutManager(context, 4)
        val gridSpaceItemDecoration = GridSpaceItemDecoration(getSpaceWith())
        // A decoration is added only when none exists; without this check every setData call would
        // add another spacing decoration and widen the gaps.
        findViewById<RecyclerView>(R.id.mRecyclerView).apply { if (itemDecorationCount == 0) addItemDecoration(gridSpaceItemDecoration) }
        findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
        mAdapter.setData(novelList)

    }

    /**
     * 设置item间隔
     */
    private fun getSpaceWith(): Int {
        // 9 dp converted to pixels for the current density, e.g. 27 px at a density of 3.
        return ScreenUtils.dip2px(context, 9f)
    }

}
