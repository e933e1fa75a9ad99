/*
 * Holds one result string, res, which is empty when not set.
 */
package com.brabedex.doufu.model.novel.bean

data class NovelPraiseCommentBean(
    val res: String = ""
)
