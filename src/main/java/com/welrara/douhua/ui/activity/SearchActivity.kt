/*
 * Novel search screen. The header shows hot words and search history, the input runs a query, and
 * results fill a list that loads more when scrolled to the bottom. The presenter holds the query
 * key and paging. The activity sets the key, asks for a refresh or the next page, and gets results
 * through the view callbacks. Hot words and history arrive separately, and each arrival redraws
 * the header with whatever the other list holds. onDestroy asks the presenter to save history.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.injection.component.DaggerHomeComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.presenter.SearchNovelPresenter
import com.welrara.douhua.presenter.view.SearchNovelView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NormalNovelAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 小说搜索：热门搜索词、搜索历史、搜索结果分页
 */
class SearchActivity : BaseImpMvpActivity<SearchNovelPresenter>(), SearchNovelView {

    companion object {

        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SearchActivity::class.java))
        }

        /**
         * With a key, onCreate fills the input and searches at once.
         */
        fun startActivity(context: Context, key: String) {
            val intent = Intent()
            intent.setClass(context, SearchActivity::class.java)
            intent.putExtra("key", key)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: NormalNovelAdapter
    // Both lists start empty, so the header can be drawn before either request returns.
    private var hots: List<String> = arrayListOf()
    private var history: List<String> = arrayListOf()

    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(mActivityComponent).homeModule(HomeModule())
            .build().inject(this)
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        tvTitle.text = "搜索"
        ivBack.setOnClickListener { finish() }
        tvHeader.visibility = View.VISIBLE
        layInput.visibility = View.VISIBLE
        tvSubmit.text = "搜索"
        tvSubmit.setOnClickListener { search(etInput.text.toString().trim()) }

        adapter = NormalNovelAdapter(this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Runs when scrolling stops and the list cannot move further down. Passing false
                // asks for the next page rather than a refresh.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mPresenter.searchNovelData(false)
                }
            }
        })

        mPresenter.getSearchHistory()
        mPresenter.getSearchHots()
        val key = intent.getStringExtra("key")
        // An absent or empty key only shows the words, with no search.
        if (!key.isNullOrEmpty()) {
            etInput.setText(key)
            search(key)
        }
    }

    private fun search(key: String) {
        // The key is stored on the presenter first, because searchNovelData takes only the refresh
        // flag.
        mPresenter.key = key
        mPresenter.searchNovelData(true)
    }

    override fun onSearchNovelDataResult(list: List<NovelBean>, refresh: Boolean) {
        // A refresh replaces the list, and a later page is appended to it.
        if (refresh) {
            adapter.setData(list)
        } else {
            adapter.addDatas(list)
        }
    }

    override fun onGetSearchHotsResult(list: List<String>) {
        hots = list
        showWords()
    }

    override fun onGetSearchHistoryResult(list: List<String>) {
        history = list
        showWords()
    }

    private fun showWords() {
        tvHeader.text = "热门搜索：" + hots.joinToString("、") + "\n搜索历史：" + history.joinToString("、")
    }

    override fun onDestroy() {
        // Asks the presenter to save history before the base class finishes destroying the
        // activity.
        mPresenter.saveSearchHistory()
        super.onDestroy()
    }
}
