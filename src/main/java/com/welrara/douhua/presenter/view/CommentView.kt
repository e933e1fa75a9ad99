/*
 * Callbacks for a novel's comment area: hot and regular comment lists, top status, liking,
 * deleting, replying to and sending comments.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.NovelCommentBean

interface CommentView : BaseView {
    /**
     * Hot comments arrive with a total, while the further hot comments callback carries only a
     * list, with neither a total nor a refresh flag.
     */
    fun onGetNovelHotCommentsResult(list: List<NovelCommentBean>, total: Int)
    fun onGetNovelCommentsResult(list: List<NovelCommentBean>,refresh: Boolean, total: Int)
    fun onCancelCommentTopResult(success: Boolean)
    fun onAddCommentTopResult(success: Boolean)
    fun onAddCommentLikeResult(success: Boolean)
    fun onCancelCommentLikeResult(success: Boolean)
    fun onDeleteCommentResult(success: Boolean)
    fun onReplyCommentResult(success: Boolean)
    fun onGetMoreNovelHotCommentsResult(list: List<NovelCommentBean>)
    fun onSendNovelCommentResult(success: Boolean)
}
