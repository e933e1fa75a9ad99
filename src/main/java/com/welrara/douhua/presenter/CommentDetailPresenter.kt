/*
 * Drives the detail screen of one comment. It loads the comment and its paged replies for the id
 * in commentId, toggles the like, posts replies, and deletes the comment or a reply, passing each
 * outcome to mView. Every request goes to execute with a BaseSubscriber whose onNext or onError
 * calls super first and then hands the view a result. On error that result is an empty bean, an
 * empty list or false. Set commentId before any call, and load info before changeCommentLike,
 * since the toggle reads info's liked flag and id.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultBooleanBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.CommentInfoGson
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelCommentReplyBean
import com.welrara.douhua.presenter.view.CommentDetailView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class CommentDetailPresenter @Inject constructor(): BasePresenter<CommentDetailView>() {

    @Inject
    lateinit var service: NovelService

    /**
     * Read by getCommentInfo, getCommentReplies and deleteComment; replyComment's own commentId
     * parameter shadows this field.
     */
    var commentId: Int = 0//评论ID
    /**
     * Next reply page to request, starting at 1; it advances only after a successful load, so a
     * page that fails is asked for again on the next call.
     */
    var page = 1
    val size = 20
    /**
     * Replaced only when getCommentInfo succeeds, and patched in place by the like handlers so
     * liked and praise_times follow the server without a reload.
     */
    var info = NovelCommentBean()
    /**
     * Key that replyComment removes from replayCache after a successful reply, so the caller must
     * set it to the draft being edited before replying.
     */
    var currEditId: Int = 0//当前编辑评论的ID或回复评论的ID
    var replayCache: MutableMap<Int, String> = mutableMapOf()//缓存评论的回复内容
    var isEditComment: Boolean = true

    //获取评论信息
    fun getCommentInfo() {
        execute(
                service.getCommentInfo(commentId),
                object : BaseSubscriber<CommentInfoGson>() {
                    override fun onNext(t: CommentInfoGson) {
                        super.onNext(t)
                        info = t.comment
                        mView.onGetCommentInfoResult(t.comment)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // The view gets a new empty bean, but info keeps its previous value.
                        mView.onGetCommentInfoResult(NovelCommentBean())
                    }

                }
        )
    }

    //获取评论回复
    fun getCommentReplies(refresh: Boolean) {
        //刷新
        if (refresh) {
            // Example: after pages 1 and 2 have loaded, page is 3; a refresh requests page 1 again
            // and leaves page at 2 once it succeeds.
            page = 1
        }
        execute(
                service.getCommentReplies(commentId, size, page),
                object : BaseSubscriber<ResultListBean<NovelCommentReplyBean>>() {
                    override fun onNext(t: ResultListBean<NovelCommentReplyBean>) {
                        super.onNext(t)
                        page++
                        mView.onGetCommentRepliesResult(t.list, refresh)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onGetCommentRepliesResult(arrayListOf(), refresh)
                    }

                }
        )

    }

    //切换评论喜欢状态
    fun changeCommentLike() {
        //评论状态，>0喜欢，0不喜欢
        if (info.liked > 0) {
            cancelCommentLike(info.id)
        } else {
            addCommentLike(info.id)
        }
    }

    //喜欢评论
    private fun addCommentLike(commentId: Int) {
        execute(
                service.addCommentLike(commentId),
                object : BaseSubscriber<ResultBooleanBean>() {
                    override fun onNext(t: ResultBooleanBean) {
                        super.onNext(t)
                        // info changes only when the server reports the change applied; the view
                        // gets the flag either way.
                        if (t.affected) {
                            info.liked = 1
                            info.praise_times += 1
                        }
                        mView.onAddCommentLikeResult(t.affected)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onAddCommentLikeResult(false)
                    }

                }
        )

    }

    //取消评论喜欢
    private fun cancelCommentLike(commentId: Int) {
        execute(
                service.cancelCommentLike(commentId),
                object : BaseSubscriber<ResultBooleanBean>() {
                    override fun onNext(t: ResultBooleanBean) {
                        super.onNext(t)
                        if (t.affected) {
                            info.liked = 0
                            // Mirrors addCommentLike: a praise count of 5 becomes 4 and liked
                            // drops to 0.
                            info.praise_times -= 1
                        }
                        mView.onCancelCommentLikeResult(t.affected)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onCancelCommentLikeResult(false)
                    }

                }
        )
    }

    //回复评论
    fun replyComment(commentId: Int, repliesId: Int, content: String) {
        execute(
                service.replyComment(commentId, repliesId, content),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            // On success the comment and the first reply page are reloaded as two
                            // separate requests, and the draft is removed under currEditId, not
                            // under the ids passed in.
                            getCommentInfo()
                            getCommentReplies(true)
                            replayCache.remove(currEditId)
                        }
                        mView.onReplyCommentResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onReplyCommentResult(false)
                    }

                }
        )
    }

    //删除评论
    fun deleteComment() {
        execute(
                service.deleteComment(commentId, 0),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        mView.onDeleteCommentResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onDeleteCommentResult(false)
                    }
                }
        )
    }

    //删除回复
    fun deleteReplay(repliesId: Int) {
        execute(
                service.deleteComment(0, repliesId),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        // The reply list reloads from page 1 even when affected is 0.
                        getCommentReplies(true)
                        mView.onDeleteReplayResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onDeleteReplayResult(false)
                    }
                }
        )
    }

}
