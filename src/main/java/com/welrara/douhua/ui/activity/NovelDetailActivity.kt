/*
 * Novel detail screen. It shows the cover, title, author, status, brief, the first chapters and
 * some comments, with actions to collect the novel, read it, or open the full chapter and comment
 * lists. The presenter holds novelId, novel, briefFormat and isCollect, and the views here read
 * them. onCreate calls getNovelDetail and getNovelComments. Chapter rows arrive separately through
 * onGetNovelChaptersResult. The collect button stays hidden until the detail arrives, then follows
 * isCollect.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.welrara.base.ext.appToast
import com.welrara.base.ui.adapter.BaseRecyclerViewAdapter
import com.welrara.base.utils.GlideUtils
import com.welrara.douhua.R
import com.welrara.douhua.common.checkLogin
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.ChapterContentBean
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelDetailBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.NovelDetailPresenter
import com.welrara.douhua.presenter.view.NovelDetailView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.NovelChapterSimpleAdapter
import com.welrara.douhua.ui.adapter.NovelCommentAdapter
import kotlinx.android.synthetic.main.activity_douhua_novel_detail.*

/**
 * 小说详情：信息、简介、前几章目录、热门评论，收藏与开始阅读
 */
class NovelDetailActivity : BaseImpMvpActivity<NovelDetailPresenter>(), NovelDetailView {

    companion object {

        fun startActivity(context: Context, id: Int) {
            val intent = Intent()
            intent.setClass(context, NovelDetailActivity::class.java)
            // Only the id is passed, under the key "novel_id".
            intent.putExtra("novel_id", id)
            context.startActivity(intent)
        }
    }

    private lateinit var chapterAdapter: NovelChapterSimpleAdapter
    private lateinit var commentAdapter: NovelCommentAdapter

    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        // mView must be set before the two requests at the end of onCreate.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_novel_detail)
        // A missing extra gives id 0. Every request and every link to another screen uses this
        // value.
        mPresenter.novelId = intent.getIntExtra("novel_id", 0)

        ivBack.setOnClickListener { finish() }

        chapterAdapter = NovelChapterSimpleAdapter(this)
        rvChapter.layoutManager = LinearLayoutManager(this)
        rvChapter.adapter = chapterAdapter
        chapterAdapter.setOnItemClickListener(object : BaseRecyclerViewAdapter.OnItemClickListener<ChapterContentBean> {
            override fun onItemClick(item: ChapterContentBean, position: Int) {
                // Opens the reader at the tapped chapter.
                ReadActivity.startActivity(this@NovelDetailActivity, mPresenter.novelId, item.id)
            }
        })

        commentAdapter = NovelCommentAdapter(this)
        rvComment.layoutManager = LinearLayoutManager(this)
        rvComment.adapter = commentAdapter

        // mPresenter.novel.title is read at tap time, so before the detail has loaded it holds
        // whatever the presenter started with.
        tvChapters.setOnClickListener { ChapterActivity.startActivity(this, mPresenter.novel.title, mPresenter.novelId) }
        tvComments.setOnClickListener { CommentActivity.startActivity(this, mPresenter.novelId) }
        // No chapter id is passed here, unlike a tap on a chapter row.
        tvRead.setOnClickListener { ReadActivity.startActivity(this, mPresenter.novelId) }
        tvCollect.setOnClickListener {
            if (checkLogin(this)) {
                // Collecting or uncollecting needs checkLogin to return true. The presenter
                // answers through either the add-collect or the cancel-collect callback.
                mPresenter.changeCollect()
            }
        }

        mPresenter.getNovelDetail()
        // Chapters are not requested here; they arrive through onGetNovelChaptersResult.
        mPresenter.getNovelComments()
    }

    override fun onGetNovelDetailResult(novel: NovelDetailBean) {
        GlideUtils.loadNovelImage(novel.cover, ivCover)
        tvTitle.text = novel.title
        tvAuthor.text = novel.user.username
        // Any finished value above 0 counts as finished. For example, category "玄幻", finished 1
        // and length 120000 give "玄幻 · 完结 · 120000字".
        tvInfo.text = novel.category.name + " · " + (if (novel.finished > 0) "完结" else "连载") + " · " + novel.length + "字"
        // The brief comes from the presenter's briefFormat, not straight from the novel.
        tvBrief.text = mPresenter.briefFormat
        tvChapters.text = "目录（共" + novel.chapters_count + "章）"
        // The collect button first becomes visible here, so its label already reflects isCollect.
        setCollectView()
    }

    override fun onGetNovelChaptersResult(list: List<ChapterContentBean>) {
        chapterAdapter.setData(list)
    }

    override fun onGetNovelCommentsResult(data: ResultListBean<NovelCommentBean>) {
        // The count shown is data.total, which can be larger than the number of rows in data.list.
        tvComments.text = "评论（" + data.total + "）"
        commentAdapter.setData(data.list)
    }

    override fun onAddNovelCollectResult(res: Boolean) {
        if (res) {
            // The local flag changes only after the server reports success, so on failure the
            // button keeps its previous label.
            mPresenter.isCollect = true
            setCollectView()
        } else {
            appToast("收藏失败")
        }
    }

    override fun onCancelNovelCollectResult(res: Boolean) {
        if (res) {
            // Mirrors the add case: the flag is cleared only after success, then the label is
            // redrawn.
            mPresenter.isCollect = false
            setCollectView()
        } else {
            appToast("取消收藏失败")
        }
    }

    private fun setCollectView() {
        // Set to visible every time. The first call, from the detail result, is what reveals the
        // button.
        tvCollect.visibility = View.VISIBLE
        tvCollect.text = if (mPresenter.isCollect) "已收藏" else "加入书架"
    }
}
