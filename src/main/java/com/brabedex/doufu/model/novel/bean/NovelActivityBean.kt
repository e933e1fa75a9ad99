/*
 * Serializable activity record with price, note and start and end times kept as plain strings.
 */
package com.brabedex.doufu.model.novel.bean

import java.io.Serializable

data class NovelActivityBean(
        val activity_price: Float = 0f,
        val note: String = "",
        val start_time: String = "",
        val end_time: String = ""
) : Serializable
