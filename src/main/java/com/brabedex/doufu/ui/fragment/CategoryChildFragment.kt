/*
 * Shows one novel category as a refreshable, pageable list, with a row of sub-tags to narrow it
 * and two drop-down panels (filter and order) that slide down over the list. newInstance puts the
 * category group into the arguments; initPresenter reads it back to build the presenter and the
 * tag list, and initView builds the tag row, list, panels and click handlers. Every filter, order
 * and tag choice is kept on the presenter, which reloads the list and reports back through
 * getNovelCategoryListResult. The two flags isShowingFilter and isShowingOrder track which panel
 * is open, so that at most one is shown at a time.
 */
package com.brabedex.doufu.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.brabedex.doufu.R
import com.brabedex.doufu.model.FilterItemBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryGroupBean
import com.brabedex.doufu.presenter.novel.INovelCategoryView
import com.brabedex.doufu.presenter.novel.NovelCategoryPresenter
import com.brabedex.doufu.ui.adapter.BaseRecyclerAdappter
import com.brabedex.doufu.ui.adapter.FilterItemAdapter
import com.brabedex.doufu.ui.adapter.NovelCategoryChildAdapter
import com.brabedex.doufu.ui.adapter.OrderItemAdapter
import com.brabedex.doufu.util.ScreenUtil

import kotlinx.android.synthetic.main.fragment_category_child.*

class CategoryChildFragment : BaseMvpFragment<NovelCategoryPresenter>(), INovelCategoryView {
    // Set in initView; refresh results replace its data and load-more results are appended to it.
    lateinit var adapter: NovelCategoryChildAdapter
    // True from showFilterDialog until hideFilterDialog; the bar, background and confirm handlers
    // use it to decide whether to open or close the filter panel.
    private var isShowingFilter = false
    private var isShowingOrder = false

    // Split point used when tags are laid out in two rows: indices 0 to 4 go in the first row, so
    // 7 tags give a row of 5 and a row of 2.
    val TAG_LINE_COUNT = 5

    override fun initPresenter() {
        // A missing "data" argument makes this cast fail, so the fragment has to be created
        // through newInstance.
        val groupBean = arguments?.getSerializable("data") as NovelCategoryGroupBean
        // The group's url goes to the presenter; each later getNovelCategoryList call reloads from
        // it.
        mPresenter = NovelCategoryPresenter(activity!!, this, groupBean.url)
        tags = groupBean.sub_tags
        // the "all" tag goes first so the filter can be cleared
        if (tags != null && tags!!.size > 0)
            tags!!.add(0, "全部")
    }

    // Starts as an empty list; initPresenter replaces it with the group's sub_tags, which may be
    // null.
    private var tags: MutableList<String>? = ArrayList()


    // Gives 1 whenever there is at least one tag and 0 otherwise, so setTags builds either one row
    // or none.
    private fun getTagLines(): Int {
        return if (tags != null && tags!!.size > 0) 1 else 0
    }

    // Builds one clickable tag label; the "全部" tag starts in the selected colour, because nothing
    // has been narrowed when the list first loads.
    private fun createTagView(tag: String): TextView {
        val tvTag = TextView(context)
        tvTag.textSize = 14f
        tvTag.setPadding(
            ScreenUtil.dip2px(context, 15f),
            ScreenUtil.dip2px(context, 3f),
            ScreenUtil.dip2px(context, 15f),
            ScreenUtil.dip2px(context, 10f)
        )
        tvTag.text = tag
        if (tag == "全部")
            tvTag.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_57))
        else
            tvTag.setTextColor(ContextCompat.getColor(context!!, R.color.text_color_7))
        tvTag.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Recolours the row first, then asks for a fresh first page; "全部" passes an empty
                // tag, which clears the tag condition.
                setTagUi(tag)
                if (tag == "全部")
                    mPresenter.getNovelCategoryList(true, "")
                else
                    mPresenter.getNovelCategoryList(true, tag)
            }

        })
        return tvTag
    }

    // Marks the clicked tag by comparing its text with every label in the first and, if present,
    // second row of layTagContent: matches get text_color_57 and the rest text_color_7. Tags with
    // the same text are all marked.
    private fun setTagUi(tag: String) {
        if (layTagContent.childCount > 0) {
            val layTagsLine = (layTagContent.getChildAt(0) as LinearLayout)
            if (layTagsLine.childCount > 0) {
                for (tagView in 0 until layTagsLine.childCount) {
                    val textView = layTagsLine.getChildAt(tagView) as TextView
                    if (tag == textView.text)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_57
                            )
                        )
                    else
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_7
                            )
                        )

                }
            }
        }
        if (layTagContent.childCount > 1) {
            val layTagsLine = layTagContent.getChildAt(1) as LinearLayout
            if (layTagsLine.childCount > 0) {
                for (tagView in 0 until layTagsLine.childCount) {
                    val textView = layTagsLine.getChildAt(tagView) as TextView
                    if (tag == textView.text)
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_57
                            )
                        )
                    else
                        textView.setTextColor(
                            ContextCompat.getColor(
                                context!!,
                                R.color.text_color_7
                            )
                        )

                }
            }
        }
    }


    // Reads tags as left by initPresenter and adds the rows to layTagContent; running it twice
    // would add the rows again.
    fun setTags() {
        val lines = getTagLines()
        if (lines == 0) {
            // With no tags there is no tag row, so the sort bar gets vertical padding of its own.
            laySort.setPadding(0, ScreenUtil.dip2px(context, 10f), 0, ScreenUtil.dip2px(context, 10f))
        } else if (lines == 1) {
            val llTag = LinearLayout(context)
            tags!!.forEach {
                val tagView = createTagView(it)
                llTag.addView(tagView)
            }
            layTagContent.addView(llTag)
        } else if (lines == 2) {
            val llTag = LinearLayout(context)
            val llTag2 = LinearLayout(context)
            for (i in 0 until tags!!.size) {
                val tagView = createTagView(tags!![i])
                if (i <= TAG_LINE_COUNT - 1)
                    llTag.addView(tagView)
                else
                    llTag2.addView(tagView)
            }
            layTagContent.addView(llTag)
            layTagContent.addView(llTag2)
        } else {
            val llTag = LinearLayout(context)
            val llTag2 = LinearLayout(context)
            for (i in 0 until tags!!.size) {
                val tagView = createTagView(tags!![i])
                // Alternates tags between the rows: even indices go to the first row and odd ones
                // to the second.
                if (i % 2 == 0)
                    llTag.addView(tagView)
                else
                    llTag2.addView(tagView)
            }
            layTagContent.addView(llTag)
            layTagContent.addView(llTag2)
        }
    }

    override fun initView(rootView: View) {
        setTags()
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        adapter = NovelCategoryChildAdapter(context!!)
        mRecyclerView.adapter = adapter
        // A pull-down asks for page one (true), and a pull-up asks for the next page (false). Both
        // keep the filters already stored on the presenter.
        mRefreshLayout.setOnRefreshListener { refreshLayout -> mPresenter.getNovelCategoryList(true) }
        mRefreshLayout.setOnLoadmoreListener { refreshLayout -> mPresenter.getNovelCategoryList(false) }
        // Starts the first load at once, which goes through the refresh listener above.
        mRefreshLayout.autoRefresh()
        // Opening the filter panel first closes the order panel, so the two never overlap.
        layFilterBar.setOnClickListener {
            if (isShowingFilter)
                hideFilterDialog()
            else {
                if (isShowingOrder)
                    hideOrderDialog()
                showFilterDialog()
            }

        }
        layOrderBar.setOnClickListener {
            if (isShowingOrder)
                hideOrderDialog()
            else {
                if (isShowingFilter)
                    hideFilterDialog()
                showOrderDialog()
            }
        }
        // The first entry of each list starts selected, which matches the presenter positions that
        // the reset button sets back to 0.
        countList.add(FilterItemBean("不限", true))
        countList.add(FilterItemBean("20万以下"))
        countList.add(FilterItemBean("20~50万"))
        countList.add(FilterItemBean("50~100万"))

        progressList.add(FilterItemBean("不限", true))
        progressList.add(FilterItemBean("连载"))
        progressList.add(FilterItemBean("完结"))

        stateList.add(FilterItemBean("不限", true))
        stateList.add(FilterItemBean("收费"))
        stateList.add(FilterItemBean("免费"))

        orderList.add(FilterItemBean("综合排序", true))
        orderList.add(FilterItemBean("收藏量"))
        orderList.add(FilterItemBean("综合分"))
        orderList.add(FilterItemBean("最新更新"))

        val countAdapter = FilterItemAdapter(context!!)
        // Picking an entry only stores its index, e.g. "50~100万" sets countPosition to 3. Nothing
        // reloads until tvSure is pressed. Selection is re-marked by name, so exactly one entry of
        // the list stays selected.
        countAdapter.setOnItemClickListener(object : BaseRecyclerAdappter.OnItemClickListener<FilterItemBean> {
            override fun onClick(data: FilterItemBean, position: Int) {
                mPresenter.countPosition = position
                countAdapter.dataList.forEach {
                    it.select = data.name == it.name
                }
                countAdapter.notifyDataSetChanged()
            }

        })
        countAdapter.setData(countList)
        rvCount.layoutManager = GridLayoutManager(context, 3)
        rvCount.adapter = countAdapter
        val progressAdapter = FilterItemAdapter(context!!)
        progressAdapter.setOnItemClickListener(object :BaseRecyclerAdappter.OnItemClickListener<FilterItemBean>{
            override fun onClick(data: FilterItemBean, position: Int) {
                mPresenter.progressPosition = position
                progressAdapter.dataList.forEach {
                    it.select = data.name == it.name
                }
                progressAdapter.notifyDataSetChanged()
            }

        })
        progressAdapter.setData(progressList)
        rvProgress.layoutManager = GridLayoutManager(context, 3)
        rvProgress.adapter = progressAdapter
        val stateAdapter = FilterItemAdapter(context!!)
        stateAdapter.setOnItemClickListener(object :BaseRecyclerAdappter.OnItemClickListener<FilterItemBean>{
            override fun onClick(data: FilterItemBean, position: Int) {
                mPresenter.statePosition = position
                stateAdapter.dataList.forEach {
                    it.select = data.name == it.name
                }
                stateAdapter.notifyDataSetChanged()
            }

        })
        stateAdapter.setData(stateList)
        rvState.layoutManager = GridLayoutManager(context, 3)
        rvState.adapter = stateAdapter
        val orderAdapter = OrderItemAdapter(context!!)
        // Unlike the filter lists, an order choice takes effect at once: it stores the index,
        // reloads page one and closes the panel.
        orderAdapter.setOnItemClickListener(object :BaseRecyclerAdappter.OnItemClickListener<FilterItemBean>{
            override fun onClick(data: FilterItemBean, position: Int) {
                mPresenter.orderPosition = position
                mPresenter.getNovelCategoryList(true)
                orderAdapter.dataList.forEach {
                    it.select = data.name == it.name
                }
                orderAdapter.notifyDataSetChanged()
                hideOrderDialog()
            }

        })
        orderAdapter.setData(orderList)
        rvOrder.layoutManager = LinearLayoutManager(context)
        rvOrder.adapter = orderAdapter
        // Puts the three filter positions and their selected marks back to the first entry without
        // reloading; the list only changes when tvSure is pressed.
        tvReset.setOnClickListener {
            mPresenter.countPosition = 0
            mPresenter.progressPosition = 0
            mPresenter.statePosition = 0
            for (i in 0 until countAdapter.dataList.size) {
                countAdapter.dataList[i].select = i == 0
            }
            countAdapter.notifyDataSetChanged()
            for (i in 0 until progressAdapter.dataList.size) {
                progressAdapter.dataList[i].select = i == 0
            }
            progressAdapter.notifyDataSetChanged()
            for (i in 0 until stateAdapter.dataList.size) {
                stateAdapter.dataList[i].select = i == 0
            }
            stateAdapter.notifyDataSetChanged()

        }
        // Applies all the filter positions chosen so far by reloading from page one, then closes
        // the panel.
        tvSure.setOnClickListener {
            mPresenter.getNovelCategoryList(true)
            hideFilterDialog()
        }
        // Both panels start hidden, so neither can be seen before its first slide-in.
        layDialogBg.visibility = View.GONE
        layFilter.visibility = View.INVISIBLE
        // once laid out, move the panels above their bars so they can slide in
        layFilterBar.post{
            // Skips the offset if the synthetic view lookup no longer finds the panel by the time
            // the posted block runs.
            if (layFilter != null){
                layFilter.translationY = -layFilter.height.toFloat()
            }
        }
        rvOrder.visibility = View.INVISIBLE
        rvOrder.post{
            rvOrder.translationY = -rvOrder.height.toFloat()
        }
        // A tap on the dimmed background closes whichever panel is open.
        layDialogBg.setOnClickListener{
            if (isShowingFilter)
                hideFilterDialog()
            if (isShowingOrder){
                hideOrderDialog()
            }
        }
    }

    // Slides the order list from one full height above its spot down to 0 and flips the arrow to
    // 180 degrees. It needs the offset and height set by the post in initView.
    private fun showOrderDialog() {
        isShowingOrder = true
        rvOrder.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(rvOrder, "translationY", -rvOrder.height.toFloat(), 0f).start()
        layDialogBg.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(ivOrderArrow, "rotation", 0f, 180f).start()
    }
    // Slides the list back up by its height without setting it invisible, so once hidden it sits
    // above its bar; the background goes away at once, not after the animation.
    private fun hideOrderDialog() {
        isShowingOrder = false
        ObjectAnimator.ofFloat(rvOrder, "translationY", 0f, -rvOrder.height.toFloat()).start()
        layDialogBg.visibility = View.GONE
        ObjectAnimator.ofFloat(ivOrderArrow, "rotation", 180f, 0f).start()
    }
    // Same slide and arrow flip as the order panel, applied to layFilter and ivFilterArrow.
    private fun showFilterDialog() {
        isShowingFilter = true
        layFilter.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(layFilter, "translationY", -layFilter.height.toFloat(), 0f).start()
        layDialogBg.visibility = View.VISIBLE
        ObjectAnimator.ofFloat(ivFilterArrow, "rotation", 0f, 180f).start()
    }
    // Clears the flag before the animation, so a bar tap during the slide-up opens the panel
    // again.
    private fun hideFilterDialog() {
        isShowingFilter = false
        ObjectAnimator.ofFloat(layFilter, "translationY", 0f, -layFilter.height.toFloat()).start()
        layDialogBg.visibility = View.GONE
        ObjectAnimator.ofFloat(ivFilterArrow, "rotation", 180f, 0f).start()
    }

    // Filled in initView and handed to the adapters with setData; the click handlers change the
    // select flags on these items.
    private val countList: MutableList<FilterItemBean> = mutableListOf()
    private val progressList: MutableList<FilterItemBean> = mutableListOf()
    private val stateList: MutableList<FilterItemBean> = mutableListOf()
    private val orderList: MutableList<FilterItemBean> = mutableListOf()


    // Called by the presenter with the loaded page. A refresh replaces the list, updates the total
    // and shows layNone when the list is empty. Load-more appends only non-empty pages. Each path
    // ends its indicator after 500 ms.
    override fun getNovelCategoryListResult(isRefresh: Boolean, list: List<NovelCategoryBean>) {
        try {
            if (isRefresh) {
                tvCount.text = "共${mPresenter.total}个内容"
                if (list.size == 0) {
                    layNone.visibility = View.VISIBLE
                } else {
                    layNone.visibility = View.GONE
                }
                adapter.setData(list)
                mRefreshLayout.finishRefresh(500)
            } else {
                if (list.size > 0)
                    adapter.addData(list)
                mRefreshLayout.finishLoadmore(500)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }


    override fun getLayout(): Int {
        return R.layout.fragment_category_child
    }


    companion object {
        /**
         * Stores the group under "data", the key initPresenter reads back.
         */
        fun newInstance(groupBean: NovelCategoryGroupBean): CategoryChildFragment {
            val categoryChildFragment = CategoryChildFragment()
            val bundle = Bundle()
            bundle.putSerializable("data", groupBean)
            categoryChildFragment.arguments = bundle
            return categoryChildFragment
        }
    }
}
