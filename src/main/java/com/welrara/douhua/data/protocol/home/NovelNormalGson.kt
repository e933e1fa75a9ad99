/*
 * One page of NovelBean items with category_id, page, size and total counters.
 */
package com.welrara.douhua.data.protocol.home

import com.welrara.douhua.data.protocol.NovelBean

data class NovelNormalGson(
    val category_id: Int=0,
    val page: Int=0,
    val size: Int=0,
    val total: Int=0,
    val list: MutableList<NovelBean> = mutableListOf()
)
