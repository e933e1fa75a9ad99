/*
 * Builds the home ranking card, a tab strip over a ViewPager with one CardRankContentView page per
 * ranking. setData parses the untyped section list into RankBean objects and creates a page and a
 * tab title for each. It also tracks the largest ranking size and then sizes the pager to fit that
 * many rows. The tab strip is linked to the pager last, after the adapter and height are set.
 */
package com.welrara.douhua.ui.view.home

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.viewpager.widget.ViewPager
import com.alibaba.fastjson.JSON
import com.brabedex.doufu.util.GsonUtil as GsonUtils
import com.welrara.base.utils.ScreenUtils
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.home.HomeListBean
import com.welrara.douhua.data.protocol.home.RankBean
import com.welrara.douhua.ui.adapter.MyViewPagerAdapter
import com.brabedex.doufu.ui.view.tablayout.TabLayout

/**
 * 首页-排行榜
 */
class CardRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        addView(LayoutInflater.from(context).inflate(R.layout.view_home_rank_card, null))
    }

    fun setData(data: HomeListBean<*>) {

        findViewById<TabLayout>(R.id.tlTop).tabMode = 0
        val list = GsonUtils.jsonToList(JSON.toJSONString(data.list), Array<RankBean>::class.java)
        val mPagerList: MutableList<View> = ArrayList()
        val mTitleList: MutableList<String> = ArrayList()
        // The longest ranking decides the pager height, because every page shares one ViewPager
        // and must fit. It stays zero when the list is empty.
        var maxCount = 0
        for (rankBean in list) {
            mTitleList.add(rankBean.title)
            val contentView = CardRankContentView(context)
            contentView.setData(rankBean.list)
            mPagerList.add(contentView)
            if (rankBean.list.size > maxCount) {
                maxCount = rankBean.list.size
            }
        }
        val mViewPagerAdapter = MyViewPagerAdapter(mPagerList, mTitleList)
        findViewById<ViewPager>(R.id.mViewPager).adapter = mViewPagerAdapter

        // E.g. with rankings of 5 and 8 novels, maxCount is 8, giving 4 rows.
        val layoutHeight = getLayoutHeight(maxCount)
        // Width fills the parent and height is fixed from the row count; the params type matches
        // the pager's parent.
        val layoutParams = RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, layoutHeight)
        findViewById<ViewPager>(R.id.mViewPager).layoutParams = layoutParams

        // Keeps three pages on each side of the current one alive, so with up to four rankings no
        // page is rebuilt while swiping.
        findViewById<ViewPager>(R.id.mViewPager).offscreenPageLimit = 3
        findViewById<TabLayout>(R.id.tlTop).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
    }

    /**
     * 获取布局高度
     */
    private fun getLayoutHeight(maxCount: Int): Int {
        // Rows are the novel count halved and rounded up for the two-column grid, at 81 dp each
        // plus 16 dp. For example, maxCount 5 gives 3 rows, 3 * 81 + 16 = 259 dp, which is then
        // converted to pixels.
        val height = (maxCount / 2 + maxCount % 2) * 81 + 16
        return ScreenUtils.dip2px(context, height.toFloat())
    }
}
