/*
 * Holds the detail data for one novel as a single immutable value, and can be used wherever a
 * NovelBean is expected. Every property has a default, so a missing field becomes zero, an empty
 * string, an empty list or a fresh nested bean rather than null.
 */
package com.welrara.douhua.data.protocol.novel

import com.welrara.douhua.data.protocol.CategoryBean
import com.welrara.douhua.data.protocol.NovelBean
import java.io.Serializable

/**
 * Java serialization of an instance also writes category, parent_category, read_record and the
 * list elements, so those types must be serializable too. The appreciate_list contents can still
 * be changed after construction.
 */
data class NovelDetailBean(
    val length: Int = 0,
    val finished: Int = 0,
    val vip: Int = 0,
    val price: Int = 0,
    val price_tip: String = "",
    val hits: Int = 0,
    val category_id: Int = 0,
    val chapters_count: Int = 0,
    val novel_updated_at: String = "",
    val recommend_text: String = "",
    val created_at: String = "",
    val category: CategoryBean = CategoryBean(),
    val parent_category: CategoryBean = CategoryBean(),
    val is_collected: Int = 0,
    val vip_end_at: String = "",
    val read_record: ReadRecordBean = ReadRecordBean(),
    val recommend_list: List<NovelBean> = arrayListOf(),
    val appreciate_able: Int = 0,
    val appreciate_list: MutableList<Int> = arrayListOf(),
    val last_chapter_id: Int = 0,
    val last_chapter_title: String = "",
    val share_url: String = "",
    val free_times: Int = 0,
    val free_tip_title: String = "",
    val free_tip: String = "",
    val free_tip_btn_ok: String = ""
) : NovelBean(), Serializable
