/*
 * Describes a novel with counts, flags, text and timestamps, plus its own and parent categories,
 * and adds these fields to NovelBean. Every parameter has a default, so an instance can be built
 * with no arguments.
 */
package com.welrara.douhua.data.protocol.write

import com.welrara.douhua.data.protocol.CategoryBean
import com.welrara.douhua.data.protocol.NovelBean

/**
 * Only finished and recommend_text are var, so they can change after construction; all other
 * fields stay fixed.
 */
data class MyNovelBean(
    val length: Int = 0,
    var finished: Int = 0,
    val vip: Int = 0,
    val category_id: Int = 0,
    val chapters_count: Int = 0,
    val level: String = "",
    val novel_updated_at: String = "",
    var recommend_text: String = "",
    val channel_id: Int = 0,
    val external_id: Int = 0,
    val external_category: String = "",
    val locked: Int = 0,
    val last_chapter_id: Int = 0,
    val last_chapter_title: String = "",
    val hits: Int = 0,
    val hits_3day: Int = 0,
    val share_hits: Int = 0,
    val collect_times: Int = 0,
    val appreciate_amount: String = "",
    val note: String = "",
    val status: Int = 0,
    val created_at: String = "",
    val updated_at: String = "",
    val category: CategoryBean = CategoryBean(),
    val parent_category: CategoryBean = CategoryBean()
) : NovelBean()
