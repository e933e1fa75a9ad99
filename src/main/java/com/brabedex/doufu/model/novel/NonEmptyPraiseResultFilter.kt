package com.brabedex.doufu.model.novel

import com.brabedex.doufu.bean.base.BaseResponseBean
import com.brabedex.doufu.model.novel.bean.NovelPraiseCommentBean

import rx.functions.Func1

/**
 * Lets through only praise responses whose data carries a non-empty res.
 */
object NonEmptyPraiseResultFilter : Func1<BaseResponseBean<NovelPraiseCommentBean>, Boolean> {
    override fun call(bean: BaseResponseBean<NovelPraiseCommentBean>): Boolean {
        return !bean.getData().res.isNullOrEmpty()
    }
}
