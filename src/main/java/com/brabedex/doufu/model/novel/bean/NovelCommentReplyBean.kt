/*
 * Holds one reply to a comment, linked to it by comment_id. Unlike the other fields, user and
 * to_user have no default, so both must be passed when one is built.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.UserBean
import java.io.Serializable

data class NovelCommentReplyBean(
    val id: Int = 0,
    val article_id: Int = 0,
    val comment_id: Int = 0,
    val add_time: Long = 0,
    val content: String = "",
    val content_image: String ="",
    val uid: Int = 0,
    val status: Int = 0,
    /**
     * 用户
     */
    val user: UserBean,
    /**
     * 被回复用户
     */
    val to_user: UserBean
): Serializable
