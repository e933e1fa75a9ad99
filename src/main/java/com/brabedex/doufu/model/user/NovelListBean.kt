/*
 * Groups novels with a separate count and a more_url string, all defaulted.
 */
package com.brabedex.doufu.model.user

data class NovelListBean constructor(
    val count: Int = 0,
    val list: List<NovelBean> = ArrayList(),
    val more_url: String = ""
)
