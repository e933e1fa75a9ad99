package com.welrara.douhua.presenter.view

import com.welrara.base.presenter.view.BaseView
import com.welrara.douhua.data.protocol.novel.NovelCommentBean

interface CommentView : BaseView {
    fun onGetNovelHotCommentsResult(list: MutableList<NovelCommentBean>, total: Int)
    fun onGetNovelCommentsResult(list: MutableList<NovelCommentBean>,refresh: Boolean, total: Int)
    fun onCancelCommentTopResult(success: Boolean)
    fun onAddCommentTopResult(success: Boolean)
    fun onAddCommentLikeResult(success: Boolean)
    fun onCancelCommentLikeResult(success: Boolean)
    fun onDeleteCommentResult(success: Boolean)
    fun onReplyCommentResult(success: Boolean)
    fun onGetMoreNovelHotCommentsResult(list: MutableList<NovelCommentBean>)
    fun onSendNovelCommentResult(success: Boolean)
}
