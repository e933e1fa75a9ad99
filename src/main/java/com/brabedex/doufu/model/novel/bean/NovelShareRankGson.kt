package com.brabedex.doufu.model.novel.bean

/**
 *小说分享排行 要用NovelShareRankBean来获取UserBean因为服务器返回的数据不含User时 UserBean会赋默认初始值
 */
data class NovelShareRankGson(
    val list: List<NovelShareRankBean>,
    val count: Int,
    val last: Int
)
