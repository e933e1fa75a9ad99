/*
 * Shows a paged list of novels for one category passed in the arguments, with a sort menu that
 * slides down. initView wires pull-to-refresh, load-more and the sort choices to
 * CategoryPresenter.getCategoryNovelList, and the presenter answers through onGetCategoryNovelList
 * or onGetCategoryNovelListError. mPresenter must be injected, with its view set to this fragment,
 * before initView uses it. rvSortShow records whether the menu is open and is changed only by
 * setSortView.
 */
package com.welrara.douhua.ui.fragment

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.CategoryBean
import com.welrara.douhua.data.protocol.CategorySortBean
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.injection.component.DaggerHomeComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.presenter.CategoryPresenter
import com.welrara.douhua.presenter.view.CategoryView
import com.welrara.douhua.ui.adapter.CategoryNovelAdapter
import com.welrara.douhua.ui.adapter.CategorySortAdapter
import kotlinx.android.synthetic.main.fragment_category.*

class CategoryFragment : BaseMvpFragment<CategoryPresenter>(), CategoryView {

    // Nullable because it is created only when category arguments exist; the result callbacks use
    // ?. so they do nothing without it.
    var adapter: CategoryNovelAdapter? = null
    // True while the sort list is slid into view; read and toggled by setSortView.
    var rvSortShow = false

    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(mActivityComponent)
            .homeModule(HomeModule()).build().inject(this)
        // Hands this fragment to the presenter as its view, so results come back through the
        // CategoryView callbacks below.
        mPresenter.mView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_category, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // When the argument is missing, nothing is wired: no load, no listeners and no adapters.
        val data = arguments?.getSerializable(INTENT_CATEGORY_DATA) as CategoryBean?
        if (data != null) {
            // true asks for a fresh first page; load-more passes false, so its results are
            // appended instead of replacing the list.
            mPresenter.getCategoryNovelList(data.id, true)
            mRefreshLayout.setOnRefreshListener {
                mPresenter.getCategoryNovelList(data.id, true)
            }
            mRefreshLayout.setOnLoadMoreListener {
                mPresenter.getCategoryNovelList(data.id, false)
            }
            adapter = CategoryNovelAdapter(requireContext())
            mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
            mRecyclerView.adapter = adapter
            // 排序按钮
            laySort.setOnClickListener {
                setSortView()
            }
            // Posted so the list has been laid out and has a real height; it is then shifted up by
            // that height, hidden above its place, before being made visible.
            rvSort.post {
                rvSort.translationY = -rvSort.height.toFloat()
                rvSort.visibility = View.VISIBLE
            }
            // This local adapter shadows the field of the same name; inside the click listener
            // below, adapter means the sort adapter.
            val adapter = CategorySortAdapter(requireContext())
            rvSort.layoutManager = LinearLayoutManager(requireContext())
            rvSort.adapter = adapter
            val sorts = ArrayList<CategorySortBean>()
            sorts.add(CategorySortBean("默认排序", true, 1))
            sorts.add(CategorySortBean("按收藏", false, 2))
            sorts.add(CategorySortBean("按更新", false, 3))
            sorts.add(CategorySortBean("按阅读", false, 4))
            adapter.setData(sorts)
            adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<CategorySortBean> {
                override fun onItemClick(item: CategorySortBean, position: Int) {
                    // Keeps a single selection: each item is marked selected only if its type
                    // matches the clicked one.
                    adapter.dataList.forEach {
                        it.select = it.type == item.type
                    }
                    adapter.notifyDataSetChanged()
                    // Toggles the menu, which closes it when the choice was made from the open
                    // list.
                    setSortView()
                    tvSort.text = item.title
                    // The sort type is set and the cache cleared before the refresh call, so the
                    // reload uses the new order.
                    mPresenter.sortType = item.type
                    mPresenter.clearCache()
                    mPresenter.getCategoryNovelList(data.id, true)
                }
            })
            // Tapping layBg, which is visible only while the menu is open, closes the menu.
            layBg.setOnClickListener {
                setSortView()
            }
        }
    }

    // Toggles the sort menu. When it is open, this hides the background layer, restores the grey
    // label and icon, and slides rvSort up by its own height over 200 ms; when it is closed, it
    // does the reverse. For a list 300 px tall, translationY animates between 0 and -300.
    private fun setSortView() {
        if (rvSortShow) {
            layBg.visibility = View.GONE
            tvSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.text_color_6C6C6C))
            ivSort.setImageResource(R.mipmap.icon_drop_down)
            ObjectAnimator.ofFloat(rvSort, "translationY", 0f, - rvSort.height.toFloat()).apply {
                interpolator = LinearInterpolator()
                duration = 200
            }.start()
        } else {
            layBg.visibility = View.VISIBLE
            tvSort.setTextColor(ContextCompat.getColor(requireContext(), R.color.sub_color))
            ivSort.setImageResource(R.mipmap.icon_drop_down_st)
            ObjectAnimator.ofFloat(rvSort, "translationY", - rvSort.height.toFloat(), 0f).apply {
                interpolator = LinearInterpolator()
                duration = 200
            }.start()
        }
        // Flipped only after the branch, so the branch acts on the state from before this tap.
        rvSortShow = !rvSortShow
    }

    override fun onGetCategoryNovelList(list: List<NovelBean>, refresh: Boolean, total: Int) {
        // The count shown comes from total, not from list.size, so it does not grow as pages are
        // appended.
        tvCount.text = "共${total}个结果"
        // A refresh replaces the items and ends pull-to-refresh; otherwise the page is appended
        // and the load-more indicator ends.
        if (refresh) {
            mRefreshLayout.finishRefresh()
            adapter?.setData(list)
        } else {
            mRefreshLayout.finishLoadMore()
            adapter?.addDatas(list)
        }
    }

    override fun onGetCategoryNovelListError() {
        // Both indicators are stopped because the failed request may have been either kind.
        mRefreshLayout.finishRefresh()
        mRefreshLayout.finishLoadMore()
    }

    companion object {
        private const val INTENT_CATEGORY_DATA = "intent_category_data"

        /**
         * Packs the category into the arguments under INTENT_CATEGORY_DATA, which initView reads
         * back.
         */
        fun getInstance(data: CategoryBean): Fragment {
            val fragment = CategoryFragment()
            val bundle = Bundle()
            bundle.putSerializable(INTENT_CATEGORY_DATA, data)
            fragment.arguments = bundle
            return fragment
        }
    }
}
