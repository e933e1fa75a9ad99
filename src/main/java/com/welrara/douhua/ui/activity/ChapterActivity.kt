/*
 * Shows one novel's chapter list page by page, and opens the reader at the chapter the user taps.
 * The novel id and title come in as intent extras. onCreate gives the id to the presenter and then
 * asks for a fresh first page. After that, each time scrolling stops at the bottom of the list, it
 * asks for the next page. Results arrive in onGetChaptersResult, where the refresh flag decides
 * whether the adapter's rows are replaced or added to.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.ChapterPresenter
import com.welrara.douhua.presenter.view.ChapterView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NovelChapterAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 小说目录：分页加载章节，点击进入阅读
 */
class ChapterActivity : BaseImpMvpActivity<ChapterPresenter>(), ChapterView {

    companion object {

        /**
         * The extra keys "title" and "novel_id" must match the keys onCreate reads back.
         */
        fun startActivity(context: Context, title: String, novelId: Int) {
            val intent = Intent()
            intent.setClass(context, ChapterActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("novel_id", novelId)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: NovelChapterAdapter

    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        // The presenter answers through mView, so this must be set before onCreate sends any
        // request.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        // A missing extra gives id 0. It is set before the first getNovelChapters call because
        // that request uses it.
        mPresenter.novelId = intent.getIntExtra("novel_id", 0)
        tvTitle.text = intent.getStringExtra("title")
        ivBack.setOnClickListener { finish() }

        adapter = NovelChapterAdapter(this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        adapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<ChapterContentBean> {
            override fun onItemClick(item: ChapterContentBean, position: Int) {
                // The chapter id goes to the reader together with the novel id held by the
                // presenter.
                ReadActivity.startActivity(this@ChapterActivity, mPresenter.novelId, item.id)
            }
        })
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // canScrollVertically(1) is false once the last row is in view. Checking only on
                // SCROLL_STATE_IDLE means one request is sent when a scroll stops, not one for
                // every scrolled frame. Each new stop at the bottom sends another request.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mPresenter.getNovelChapters(false)
                }
            }
        })

        // true asks for a fresh first page, and its rows replace whatever the adapter holds.
        mPresenter.getNovelChapters(true)
    }

    // The novel detail argument is not used on this screen.
    override fun onGetChaptersResult(list: List<ChapterContentBean>, refresh: Boolean, novel: NovelDetailBean) {
        if (refresh) {
            adapter.setData(list)
        } else {
            adapter.addDatas(list)
        }
    }
}
