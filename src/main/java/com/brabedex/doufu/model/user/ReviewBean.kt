package com.brabedex.doufu.model.user

/**
 * <点评实体>
 */
data class ReviewBean(
    val id: Int = 0,
    val uid: Int = 0,
    val novel_id: Int = 0,
    val review: String = "",
    val star: Int = 0,
    val add_time: Long = 0,
    val comment_times: Int = 0,
    val praise_times: Int = 0,
    val status: Int = 0,
    val novelInfo: NovelBean = NovelBean()
)
