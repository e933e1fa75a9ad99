/*
 * Callbacks for a single comment's detail: like and unlike outcomes, deletion of the comment or a
 * reply, posting a reply, pages of replies and the comment itself. Five of the seven report only a
 * success flag.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.NovelCommentBean
import com.welrara.douhua.data.protocol.novel.NovelCommentReplyBean

interface CommentDetailView : BaseView {
    fun onAddCommentLikeResult(success: Boolean)

    fun onCancelCommentLikeResult(success: Boolean)

    fun onDeleteCommentResult(success: Boolean)

    fun onDeleteReplayResult(success: Boolean)

    fun onReplyCommentResult(success: Boolean)

    fun onGetCommentRepliesResult(list: List<NovelCommentReplyBean>, refresh: Boolean)

    fun onGetCommentInfoResult(info: NovelCommentBean)
}
