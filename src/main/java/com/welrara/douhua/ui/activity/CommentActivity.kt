/*
 * Lists a novel's comments page by page. It lets the user post a comment, like it, pin it, delete
 * it, or open its detail screen. Taps on rows reach this activity through
 * CommentAdapter.OnOtherClickListener and go on to the presenter. The presenter answers through
 * the CommentView callbacks. Most successful changes fetch the first page again with refresh true,
 * which replaces the whole list. Like results only redraw the rows.
 */
package com.welrara.douhua.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.welrara.base.ext.appToast
import com.welrara.douhua.R
import com.welrara.douhua.common.checkLogin
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.CommentPresenter
import com.welrara.douhua.presenter.view.CommentView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.CommentAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 小说评论列表：分页评论，点赞、置顶、删除，发表评论
 */
class CommentActivity : BaseImpMvpActivity<CommentPresenter>(), CommentView, CommentAdapter.OnOtherClickListener {

    companion object {

        /**
         * Only the novel id is passed, under the key "novel_id", which onCreate reads back.
         */
        fun startActivity(context: Context, novelId: Int) {
            val intent = Intent()
            intent.setClass(context, CommentActivity::class.java)
            intent.putExtra("novel_id", novelId)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: CommentAdapter

    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        // mView must be set before onCreate sends its first request, or the replies have nowhere
        // to go.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        // A missing extra gives id 0. The presenter uses this for every request below.
        mPresenter.novelId = intent.getIntExtra("novel_id", 0)
        tvTitle.text = "评论"
        ivBack.setOnClickListener { finish() }
        // Shows the input row of the shared list layout, so comments can be posted from this
        // screen.
        layInput.visibility = View.VISIBLE
        tvSubmit.text = "发表"
        tvSubmit.setOnClickListener {
            val content = etInput.text.toString().trim()
            // Blank or whitespace-only text sends nothing. Because && stops early, checkLogin is
            // only called when there is text.
            if (content.isNotEmpty() && checkLogin(this)) {
                mPresenter.sendNovelComment(0, content)
            }
        }

        // The activity is passed twice, once as the context and once as the row-action listener.
        adapter = CommentAdapter(this, this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // When scrolling stops at the bottom row, the next page is requested and appended.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mPresenter.getNovelComments(false)
                }
            }
        })

        mPresenter.getNovelComments(true)
    }

    override fun onClickComment(item: NovelCommentBean) {
        CommentDetailActivity.startActivity(this, item.id)
    }

    override fun onClickLike(item: NovelCommentBean) {
        // Liking is allowed only when checkLogin returns true. The presenter gets the whole item
        // and replies through either the add-like or the cancel-like callback.
        if (checkLogin(this)) {
            mPresenter.changeCommentLike(item)
        }
    }

    override fun onClickDelete(item: NovelCommentBean) {
        // Unlike liking, deleting is sent without a login check.
        mPresenter.deleteComment(item.id)
    }

    override fun onClickToTop(item: NovelCommentBean) {
        // The presenter gets the whole item and replies through either the add-top or the
        // cancel-top callback.
        mPresenter.changeCommentTop(item)
    }

    // Hot comments are not shown on this screen, so both hot-comment callbacks do nothing.
    override fun onGetNovelHotCommentsResult(list: List<NovelCommentBean>, total: Int) {
    }

    override fun onGetMoreNovelHotCommentsResult(list: List<NovelCommentBean>) {
    }

    override fun onGetNovelCommentsResult(list: List<NovelCommentBean>, refresh: Boolean, total: Int) {
        // The total comes with every page. For example, a total of 12 gives the title "评论（12）".
        tvTitle.text = "评论（" + total + "）"
        if (refresh) {
            adapter.setData(list)
        } else {
            adapter.addDatas(list)
        }
    }

    override fun onCancelCommentTopResult(success: Boolean) {
        // A fresh first page is loaded so the list shows the new pinned order.
        if (success) mPresenter.getNovelComments(true)
    }

    override fun onAddCommentTopResult(success: Boolean) {
        if (success) mPresenter.getNovelComments(true)
    }

    override fun onAddCommentLikeResult(success: Boolean) {
        // The rows are redrawn whether or not the call succeeded, and nothing is fetched again.
        adapter.notifyDataSetChanged()
    }

    override fun onCancelCommentLikeResult(success: Boolean) {
        adapter.notifyDataSetChanged()
    }

    override fun onDeleteCommentResult(success: Boolean) {
        // On success the list is reloaded from page one, so the deleted row disappears.
        if (success) mPresenter.getNovelComments(true) else appToast("删除失败")
    }

    override fun onReplyCommentResult(success: Boolean) {
        if (success) mPresenter.getNovelComments(true)
    }

    override fun onSendNovelCommentResult(success: Boolean) {
        if (success) {
            // The input is cleared only on success, so text that failed to post stays in the box.
            etInput.setText("")
            mPresenter.getNovelComments(true)
        } else {
            appToast("发表失败")
        }
    }
}
