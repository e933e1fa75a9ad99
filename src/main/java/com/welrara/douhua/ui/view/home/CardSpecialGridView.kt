/*
 * Binds a home-screen card from a HomeListBean. The untyped list is turned into NovelBean items:
 * the first fills a featured block with title, brief, author, cover, tags and a tap that opens the
 * detail page. Any remaining items go into a three-column grid backed by HomeGridCardAdapter.
 * Cover width and height are computed once at construction, so the featured cover and every grid
 * cell get the same size.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.welrara.base.utils.GlideUtils
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.ext.setHomeTags
import com.welrara.douhua.ui.activity.NovelDetailActivity
import com.welrara.douhua.ui.adapter.HomeGridCardAdapter
import com.welrara.douhua.widgets.GridSpaceItemDecoration
import kotlin.jvm.JvmOverloads

// 专题卡片

class CardSpecialGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Computed in the field initializers from the screen width, so it is already set before the
     * first setData; changes in screen size after construction are not picked up.
     */
    private val imageWidth = getImageWith()
    private val imageHeight = getImageHeight()
    /**
     * One adapter instance is kept for the view's lifetime and reused on every setData call.
     */
    private val mAdapter : HomeGridCardAdapter

    init {
        // Inflated with a null parent, so the layout's own root layout_ attributes are not
        // applied; the view is added with LinearLayout's default params.
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_special_grid_card,null))
        mAdapter = HomeGridCardAdapter(context)
    }

    fun setData(data: HomeListBean<*>){
        findViewById<TextView>(R.id.tvTitle).text = data.title
        // Serializing with fastjson and parsing back with Gson turns the wildcard list into
        // NovelBean objects, whatever element type the list held at runtime.
        val list = GsonUtils.jsonToList(JSON.toJSONString(data.list), Array<NovelBean>::class.java)
        // On an empty list only the card title changes; featured views and the grid keep whatever
        // an earlier binding put there.
        if (list.isEmpty()) return
        val novelBean = list[0]
        findViewById<TextView>(R.id.tvNovelTitle).text = novelBean.title
        findViewById<TextView>(R.id.tvDes).text = novelBean.brief
        // When the username is null or empty, tvAuthor is not cleared and keeps its previous text.
        if (!novelBean.user?.username.isNullOrEmpty()){
            findViewById<TextView>(R.id.tvAuthor).text = novelBean.user?.username
        }
        // Two separate param objects: the cover image gets the exact size, and its container gets
        // the same size plus a 14dp left margin.
        val lp =  RelativeLayout.LayoutParams(imageWidth, imageHeight)
        val lp1 =  RelativeLayout.LayoutParams(imageWidth, imageHeight)
        lp1.setMargins(ScreenUtils.dip2px(context, 14f),0,0,0)
        findViewById<ImageView>(R.id.ivCover).layoutParams = lp
        findViewById<RelativeLayout>(R.id.layCover).layoutParams = lp1
        var cover = novelBean.cover
        GlideUtils.loadNovelImage(cover  , findViewById<ImageView>(R.id.ivCover))
        setHomeTags(context,novelBean.tags,findViewById<TextView>(R.id.tvTag1),findViewById<TextView>(R.id.tvTag2))
        // The listener captures this novelBean, so a later setData replaces both the target and
        // the listener.
        findViewById<View>(R.id.layFirst).setOnClickListener {
            NovelDetailActivity.startActivity(context,novelBean.id)
        }

        // The grid is only configured when there is more than one novel; with exactly one, the
        // RecyclerView is left as it was.
        if (list.size>1){
            mAdapter.setSize(imageWidth, imageHeight)
            val mLayoutManager = GridLayoutManager(context, 3)
            val mSpaceItemDecoration = GridSpaceItemDecoration(getSpaceWith())
            // The count check keeps repeated setData calls from stacking extra spacing decorations
            // on the same RecyclerView.
            findViewById<RecyclerView>(R.id.mRecyclerView).apply { if (itemDecorationCount == 0) addItemDecoration(mSpaceItemDecoration) }
            findViewById<RecyclerView>(R.id.mRecyclerView).layoutManager = mLayoutManager
            findViewById<RecyclerView>(R.id.mRecyclerView).adapter = mAdapter
            // 第一本单独展示，其余放入网格
            mAdapter.setData(list.drop(1) as MutableList<NovelBean>)
        }
    }

    // 列表每个图片的宽度
    private fun getImageWith():Int{
        //左右padding 每个间隔距离
        return (ScreenUtils.getScreenWidth(context) - ScreenUtils.dip2px(context, 54f) - getSpaceWith()*2) / 3
    }

    // 高度
    private fun getImageHeight():Int{
        // Width is screen width minus 54dp of padding minus two gaps, divided by three; if 54dp
        // were 162px and a gap 60px on a 1080px screen, width is (1080-162-120)/3 = 266 and height
        // is 266*1.3333334 = 354.67, truncated to 354.
        var width = getImageWith()
        return (1.3333334f*width).toInt()
    }

    // 图片之间间隔
    private fun getSpaceWith():Int{
        // This same gap feeds both the width formula and the grid's item decoration.
        return ScreenUtils.dip2px(context, 20f)
    }
}
