/*
 * Shows one paged list of novels fetched from a url passed in its arguments, with NovelPresenter
 * doing the loading. Dagger injects the presenter in injectComponent. The presenter reports back
 * through onGetNovelDataResult because this fragment registers itself as its view. Pull-to-refresh
 * asks for the first page and load-more for the next, and each call carries a refresh flag that
 * the result handler uses to choose between replacing and appending rows.
 */
package com.welrara.douhua.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.welrara.base.ui.fragment.BaseMvpFragment
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.injection.component.DaggerHomeComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.presenter.NovelPresenter
import com.welrara.douhua.presenter.view.NovelView
import com.welrara.douhua.ui.adapter.CategoryNovelAdapter

import kotlinx.android.synthetic.main.fragment_rank_simple.*

class RankSimpleFragment : BaseMvpFragment<NovelPresenter>(), NovelView {
    companion object {
        const val INTENT_KEY_URL = "url"
        fun getInstance(url: String): Fragment {
            val fragment = RankSimpleFragment()
            val bundle = Bundle()
            bundle.putString(INTENT_KEY_URL, url)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var mAdapter: CategoryNovelAdapter? = null
    private var url = ""

    override fun injectComponent() {
        DaggerHomeComponent.builder()
            .activityComponent(mActivityComponent)
            .homeModule(HomeModule())
            .build()
            .inject(this)
        // This must follow inject, which is what assigns mPresenter, and results from getNovelData
        // reach the fragment only through this link.
        mPresenter.mView = this
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_rank_simple, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same key that getInstance writes; RankComplexFragment writes the literal "url",
        // which has the same value.
        url = arguments?.get(INTENT_KEY_URL) as String
        initView()
    }

    private fun initView() {
        mRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        mAdapter = CategoryNovelAdapter(requireContext())
        mRecyclerView.adapter = mAdapter
        mRefreshLayout.autoRefresh(0, 0, 0f, false)
        mRefreshLayout.setOnRefreshListener {
            mPresenter.getNovelData(url, true)
        }
        mRefreshLayout.setOnLoadMoreListener {
            mPresenter.getNovelData(url, false)
        }
    }

    override fun onGetNovelDataResult(list: MutableList<NovelBean>, refresh: Boolean) {
        try {
            if (refresh) {
                // If the adapter is null, the left side is false, so the empty view shows only
                // when the adapter exists, holds nothing and the first page is empty too. An empty
                // first page over an already filled list matches neither branch, so the old rows
                // stay and load-more keeps its state.
                if (mAdapter?.dataList?.size == 0 && list.size == 0) {
                    mRefreshLayout.setEnableLoadMore(false)
                    layNone.visibility = View.VISIBLE
                } else if (list.size > 0) {
                    mAdapter?.setData(list)
                    mRefreshLayout.setEnableLoadMore(true)
                    layNone.visibility = View.GONE
                }
                mRefreshLayout.finishRefresh()
            } else {
                // The list is appended even when it is empty, and load-more is not disabled here,
                // so the footer can be pulled again.
                mAdapter?.addDatas(list)
                mRefreshLayout.finishLoadMore()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
