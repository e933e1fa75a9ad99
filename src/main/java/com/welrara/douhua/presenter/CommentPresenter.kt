/*
 * Backs the comment list of the novel whose id is in novelId. It pages through the ordinary
 * comments, fetches the hot comments once and keeps them in memory, and posts, replies to, likes,
 * pins and deletes comments, passing each result to mView. Each request goes to execute with a
 * BaseSubscriber that calls super, then the view, and sends empty results, 0 or false on error. A
 * successful send or reply restarts both loads: the ordinary list from page 1 and the hot list.
 * Any like, pin or delete response does the same, whatever its result.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultBooleanBean
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.presenter.view.CommentView
import com.welrara.douhua.service.NovelService

import javax.inject.Inject

class CommentPresenter @Inject constructor() : BasePresenter<CommentView>() {

    @Inject
    lateinit var service: NovelService

    var novelId: Int = 0
    val size = 20
    /**
     * Next page of ordinary comments. A refresh resets it to 1, and it advances only on success,
     * so the third call without a refresh requests page 3.
     */
    var page = 1
    /**
     * Full hot list from the last successful getNovelHotComments; a failed load leaves the old
     * list here even though the view is told there are none.
     */
    var hotComments: List<NovelCommentBean> = arrayListOf()
    //当前回复的评论ID
    var currEditCommendId = 0
    //评论输入缓存
    var editCache = mutableMapOf<Int, String>()
    fun getNovelComments(refresh: Boolean) {
        if (refresh) {
            page = 1
        }
        execute(
                service.getNovelComments(novelId, 0, size, page),
                object : BaseSubscriber<ResultListBean<NovelCommentBean>>() {
                    override fun onNext(t: ResultListBean<NovelCommentBean>) {
                        super.onNext(t)
                        page++
                        mView.onGetNovelCommentsResult(t.list, refresh, t.total)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onGetNovelCommentsResult(arrayListOf(), refresh, 0)
                    }

                }
        )
    }

    fun getMoreNovelHotComments() {
        // Served from memory without a request: whatever the last successful hot load stored, or
        // the empty initial list before any.
        mView.onGetMoreNovelHotCommentsResult(hotComments)
    }

    fun getNovelHotComments() {
        execute(
                service.getNovelComments(novelId, 1, 100, 1),
                object : BaseSubscriber<ResultListBean<NovelCommentBean>>() {
                    override fun onNext(t: ResultListBean<NovelCommentBean>) {
                        super.onNext(t)
                        hotComments = t.list
                        //评论是否足够显示更多按钮
                        if (t.list.size > 2) {
                            mView.onGetNovelHotCommentsResult(t.list.subList(0, 2), t.list.size)
                        } else {
                            mView.onGetNovelHotCommentsResult(t.list, t.list.size)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onGetNovelHotCommentsResult(arrayListOf(), 0)
                    }

                }
        )
    }

    //发表评论
    fun sendNovelComment(chapterId: Int, content: String) {
        execute(
                service.sendNovelComment(novelId, chapterId, content),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            getNovelComments(true)
                            getNovelHotComments()
                            // Key 0 holds the draft of a new comment, cleared only after the
                            // server reports a row affected.
                            editCache.remove(0)
                        }
                        mView.onSendNovelCommentResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onSendNovelCommentResult(false)
                    }

                }
        )
    }

    //评论回复
    fun replyComment(commentId: Int, repliesId: Int, content: String) {
        execute(
                service.replyComment(commentId, repliesId, content),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            getNovelComments(true)
                            getNovelHotComments()
                            // The draft removed is the one under currEditCommendId, not under
                            // commentId or repliesId.
                            editCache.remove(currEditCommendId)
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

    fun changeCommentLike(item: NovelCommentBean) {
        //评论状态，>0喜欢，0不喜欢
        if (item.liked > 0) {
            // The item passed in is not changed here; its new state arrives only through the
            // reloads in the like handlers.
            cancelCommentLike(item.id)
        } else {
            addCommentLike(item.id)
        }
    }

    private fun addCommentLike(commentId: Int) {
        execute(
                service.addCommentLike(commentId),
                object : BaseSubscriber<ResultBooleanBean>() {
                    override fun onNext(t: ResultBooleanBean) {
                        super.onNext(t)
                        // Unlike send and reply, both lists reload whether or not t.affected is
                        // true.
                        getNovelComments(true)
                        getNovelHotComments()
                        mView.onAddCommentLikeResult(t.affected)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onAddCommentLikeResult(false)
                    }

                }
        )
    }

    private fun cancelCommentLike(commentId: Int) {
        execute(
                service.cancelCommentLike(commentId),
                object : BaseSubscriber<ResultBooleanBean>() {
                    override fun onNext(t: ResultBooleanBean) {
                        super.onNext(t)
                        getNovelComments(true)
                        getNovelHotComments()
                        mView.onCancelCommentLikeResult(t.affected)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onCancelCommentLikeResult(false)
                    }

                }
        )
    }

    fun changeCommentTop(item: NovelCommentBean) {
        // Any top value above 0 leads to cancelCommentTop; 0 or below leads to addCommentTop.
        if (item.top > 0) {
            cancelCommentTop(item.id)
        } else {
            addCommentTop(item.id)
        }
    }

    private fun addCommentTop(id: Int) {
        execute(
                service.addCommentTop(id),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        getNovelComments(true)
                        getNovelHotComments()
                        mView.onAddCommentTopResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onAddCommentTopResult(false)
                    }

                }
        )
    }

    private fun cancelCommentTop(id: Int) {
        execute(
                service.cancelCommentTop(id),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        getNovelComments(true)
                        getNovelHotComments()
                        mView.onCancelCommentTopResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onCancelCommentTopResult(false)
                    }

                }
        )
    }

    fun deleteComment(commentId: Int) {
        execute(
                service.deleteComment(commentId, 0),
                object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        // Both lists reload even when affected is 0.
                        getNovelComments(true)
                        getNovelHotComments()
                        mView.onDeleteCommentResult(t.affected > 0)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.onDeleteCommentResult(false)
                    }

                }
        )
    }
}
