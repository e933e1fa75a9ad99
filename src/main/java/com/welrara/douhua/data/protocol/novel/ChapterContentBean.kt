/*
 * Carries one chapter's text and metadata, linking neighbouring chapters by id and embedding a
 * user record and a novel record.
 */
package com.welrara.douhua.data.protocol.novel

import com.welrara.douhua.data.protocol.UserBean

data class ChapterContentBean(
    val id: Int = 0,
    val title: String = "",
    var content: String = "",
    val number: Int = 0,
    val length: Int = 0,
    val novel_id: Int = 0,
    val vip: Int = 0,
    val pre_chapter_id: Int = 0,
    val next_chapter_id: Int = 0,
    val created_at: String = "",
    val appreciate_able: Int = 0,
    val need_pay: Int = 0,
    val userInfo: UserBean = UserBean(),
    val novelInfo: NovelDetailBean = NovelDetailBean()
)
