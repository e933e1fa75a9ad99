/*
 * Shows one comment in a header, with its replies in a paged list below. The user can like or
 * delete the comment, and reply either to the comment itself or to one of its replies. The
 * presenter holds the shared state: commentId, the loaded info, and the pair
 * isEditComment/currEditId that chooses what a reply is aimed at. Tapping a row's reply action
 * aims at that reply. A successful send aims back at the comment. onCreate starts both
 * getCommentInfo and getCommentReplies, and each one answers on its own.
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
import com.welrara.douhua.data.protocol.novel.NovelCommentReplyBean
import com.welrara.douhua.injection.component.DaggerNovelComponent
import com.welrara.douhua.injection.module.NovelModule
import com.welrara.douhua.presenter.CommentDetailPresenter
import com.welrara.douhua.presenter.view.CommentDetailView
import com.welrara.douhua.ui.activity.base.BaseImpMvpActivity
import com.welrara.douhua.ui.adapter.CommentReplayAdapter
import kotlinx.android.synthetic.main.activity_douhua_list.*

/**
 * 评论详情：评论内容与回复列表，点赞、回复、删除
 */
class CommentDetailActivity : BaseImpMvpActivity<CommentDetailPresenter>(), CommentDetailView,
    CommentReplayAdapter.OnOtherClickListener {

    companion object {

        /**
         * Only the comment id is passed, under the key "comment_id".
         */
        fun startActivity(context: Context, commentId: Int) {
            val intent = Intent()
            intent.setClass(context, CommentDetailActivity::class.java)
            intent.putExtra("comment_id", commentId)
            context.startActivity(intent)
        }
    }

    private lateinit var adapter: CommentReplayAdapter

    override fun injectComponent() {
        DaggerNovelComponent.builder().activityComponent(mActivityComponent).novelModule(NovelModule())
            .build().inject(this)
        // Must be set before onCreate starts its two requests.
        mPresenter.mView = this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_douhua_list)
        // A missing extra gives 0. It must be set before getCommentInfo and getCommentReplies at
        // the end of onCreate.
        mPresenter.commentId = intent.getIntExtra("comment_id", 0)
        tvTitle.text = "评论详情"
        ivBack.setOnClickListener { finish() }
        tvHeader.visibility = View.VISIBLE
        tvHeader.setOnClickListener {
            // Tapping the header toggles the like on the comment, but only when checkLogin returns
            // true.
            if (checkLogin(this)) {
                mPresenter.changeCommentLike()
            }
        }
        tvHeader.setOnLongClickListener {
            // Delete is offered only when info.self is greater than 0. Returning true marks the
            // long press as handled, so it is not also treated as a tap that would toggle the
            // like.
            if (mPresenter.info.self > 0) {
                mPresenter.deleteComment()
            }
            true
        }
        layInput.visibility = View.VISIBLE
        tvSubmit.text = "回复"
        tvSubmit.setOnClickListener {
            val content = etInput.text.toString().trim()
            if (content.isNotEmpty() && checkLogin(this)) {
                // When isEditComment is true, the reply goes to the comment itself and repliesId
                // is 0. Otherwise it uses currEditId. For example, after tapping reply on a reply
                // with id 57, isEditComment is false and 57 is sent.
                val repliesId = if (mPresenter.isEditComment) 0 else mPresenter.currEditId
                mPresenter.replyComment(mPresenter.commentId, repliesId, content)
            }
        }

        adapter = CommentReplayAdapter(this, this)
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = adapter
        rvList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                    mPresenter.getCommentReplies(false)
                }
            }
        })

        mPresenter.getCommentInfo()
        mPresenter.getCommentReplies(true)
    }

    override fun onClickDelete(item: NovelCommentReplyBean) {
        // Deletes a single reply by its id. The result comes back in onDeleteReplayResult.
        mPresenter.deleteReplay(item.id)
    }

    override fun onClickReplay(item: NovelCommentReplyBean) {
        // Both fields must change together: the flag switches to reply mode and the id picks the
        // reply. The hint shows who will be answered.
        mPresenter.isEditComment = false
        mPresenter.currEditId = item.id
        etInput.hint = "回复 " + item.user.username
    }

    override fun onGetCommentInfoResult(info: NovelCommentBean) {
        // The info is stored in the presenter first, because showInfo and the long-press check
        // both read it from there.
        mPresenter.info = info
        showInfo()
    }

    private fun showInfo() {
        val info = mPresenter.info
        // For example, user "A" with content "hi" and praise_times 3 gives "A：hi", then a new
        // line, then the created_at text followed by "  赞 3".
        tvHeader.text = info.user.username + "：" + info.content + "\n" + info.created_at + "  赞 " + info.praise_times
    }

    override fun onGetCommentRepliesResult(list: List<NovelCommentReplyBean>, refresh: Boolean) {
        if (refresh) {
            adapter.setData(list)
        } else {
            adapter.addDatas(list)
        }
    }

    override fun onAddCommentLikeResult(success: Boolean) {
        // This redraws from mPresenter.info whether or not the call succeeded. This activity never
        // changes the like count itself.
        showInfo()
    }

    override fun onCancelCommentLikeResult(success: Boolean) {
        showInfo()
    }

    override fun onDeleteCommentResult(success: Boolean) {
        // The shown comment no longer exists, so the screen closes.
        if (success) finish() else appToast("删除失败")
    }

    override fun onDeleteReplayResult(success: Boolean) {
        if (success) mPresenter.getCommentReplies(true) else appToast("删除失败")
    }

    override fun onReplyCommentResult(success: Boolean) {
        if (success) {
            etInput.setText("")
            etInput.hint = ""
            mPresenter.isEditComment = true
            mPresenter.currEditId = 0
            mPresenter.getCommentReplies(true)
        } else {
            appToast("回复失败")
        }
    }
}
