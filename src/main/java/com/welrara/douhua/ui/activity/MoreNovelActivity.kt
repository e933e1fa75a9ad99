/*
 * Lists novels from whatever endpoint the caller passes as "url", loaded page by page under a
 * caller-given title. onCreate requests a fresh first page. When scrolling stops at the bottom, it
 * asks the same url for the next page. onGetNovelDataResult replaces the rows on a refresh and
 * appends them otherwise.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrara.douhua.R
import com.welrara.douhua.data.protocol.NovelBean
import com.welrara.douhua.injection.component.DaggerHomeComponent
import com.welrara.douhua.injection.module.HomeModule
import com.welrara.douhua.presenter.NovelPresenter
import com.welrara.douhua.presenter.view.NovelView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NormalNovelAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 更多小说：按传入的地址分页加载小说列表
 */
class MoreNovelActivity : BaseImpMvpActivity<NovelPresenter>(), NovelView {

    companion object {

        /**
         * The url decides which list this screen shows; the title is only displayed.
         */
        fun startActivity(context: Context, title: String, url: String) {
            val intent = Intent()
            intent.setClass(context, MoreNovelActivity::class.java)
            intent.putExtra("title", title)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: NormalNovelAdapter
    // The url is kept as a field because the scroll listener needs it for every later page, not
    // only the first.
    private var url = ""

    override fun injectComponent() {
        DaggerHomeComponent.builder().activityComponent(mActivityComponent).homeModule(HomeModule())
            .build().inject(this)
        // mView must be set before the first getNovelData call in onCreate.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        tvTitle.text = intent.getStringExtra("title")
        // A missing extra becomes an empty string, which is passed to the presenter as it is.
        url = intent.getStringExtra("url") ?: ""
        ivBack.setOnClickListener { finish() }

        adapter = NormalNovelAdapter(this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    // Later pages reuse the same url with refresh false, so the results are
                    // appended.
                    mPresenter.getNovelData(url, false)
                }
            }
        })

        // true loads a fresh first page, which replaces any rows already shown.
        mPresenter.getNovelData(url, true)
    }

    override fun onGetNovelDataResult(list: MutableList<NovelBean>, refresh: Boolean) {
        if (refresh) {
            // On a refresh, this list replaces the adapter's data; otherwise it is added after the
            // existing rows.
            adapter.setData(list)
        } else {
            adapter.addDatas(list)
        }
    }
}
