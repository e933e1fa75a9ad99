/*
 * Holds one novel comment together with its author, its replies and its article, and every field
 * has a default, so an instance can be built with no arguments. Java serialization of this class
 * also needs UserBean, ArticleBean and NovelCommentReplyBean to be serializable.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.UserBean
import java.io.Serializable

data class NovelCommentBean(
    var id: Int = 0,
    var article_id: Int = 0,
    var comment_time: Long = 0,
    var comment_content: String = "",
    var status: Int = 0,
    var like_times: Int = 0,
    var update_time: Long = 0,
    var reply_times: Int = 0,
    var content_image: Any = "",
    var topic_id: Int = 0,
    var topic_title: String = "",
    var user: UserBean = UserBean(),
    var replies: MutableList<NovelCommentReplyBean> = mutableListOf(),
    var article: ArticleBean = ArticleBean(),
    var has_liked:Int = 0
):Serializable
