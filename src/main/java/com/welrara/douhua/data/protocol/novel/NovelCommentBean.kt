/*
 * Holds one novel comment with its author's user data and its top replies.
 */
package com.welrara.douhua.data.protocol.novel

import com.welrara.douhua.data.protocol.UserBean

/**
 * Only praise_times and liked are var, so only these two fields can be changed after a comment is
 * built.
 */
data class NovelCommentBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val novel_id: Int = 0,
    val chapter_id: Int = 0,
    val status: Int = 0,
    val content: String = "",
    var praise_times: Int = 0,
    val top: Int = 0,
    val author: Int = 0,
    val repliesCount: Int = 0,
    var liked: Int = 0,
    val self: Int = 0,
    val user: UserBean = UserBean(),
    val created_at: String = "",
    val updated_at: String = "",
    val topReplies: List<NovelCommentReplyBean> = arrayListOf()
)
