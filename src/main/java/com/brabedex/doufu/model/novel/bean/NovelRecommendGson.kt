package com.brabedex.doufu.model.novel.bean

/**
 * One page of recommendations. None of its fields has a default, so every one must be supplied.
 */
data class NovelRecommendGson(
    val list: List<NovelRecommendBean>,
    val begin: Int,
    val has_more: Boolean
)
