package com.welrara.douhua.data.protocol.novel

import java.io.Serializable

/**
 * @desc   : 阅读记录
 */
data class ReadRecordBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val novel_id: Int = 0,
    val chapter_id: Int = 0,
    val chapter_title: String = "",
    val created_at: String = "",
    val updated_at: String = ""
): Serializable
