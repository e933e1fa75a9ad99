/*
 * Holds one reply to a novel comment, with a user record for the author and another for `to_user`.
 */
package com.welrara.douhua.data.protocol.novel

import com.welrara.douhua.data.protocol.UserBean

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor.
 */
data class NovelCommentReplyBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val replies_id: Int = 0,
    val to_user_id: Int = 0,
    val self: Int = 0,
    val user: UserBean = UserBean(),
    val to_user: UserBean = UserBean(),
    val content: String = "",
    val created_at: String = ""
)
