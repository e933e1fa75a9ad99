package com.welrara.douhua.data.protocol.novel

/**
 * @desc   : 书籍记录
 */
data class NovelRecordBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val novel_id: Int = 0,
    val chapter_id: Int = 0,
    val chapter_title: String = "",
    val created_at: String = "",
    val updated_at: String = "",
    val novel: NovelDetailBean = NovelDetailBean()
)
