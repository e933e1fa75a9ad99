package com.welrara.douhua.data.protocol.novel

/**
 * 我的小说收藏
 */
data class NovelCollectBean(
    val id: Int = 0,
    val novel_id: Int = 0,
    val red: Int = 0,
    val created_at: String = "",
    val updated_at: String = "",
    val novel: NovelDetailBean = NovelDetailBean()
)
