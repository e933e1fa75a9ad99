/*
 * Pairs an id with a novel comment, defaulting to an empty comment.
 */
package com.welrara.douhua.data.protocol.novel

data class CommentInfoGson(
    val id: Int = 0,
    val comment: NovelCommentBean = NovelCommentBean()
)
