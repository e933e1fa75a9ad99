/*
 * Holds one novel's fields, including a TagBean list; every property is a mutable var with a
 * default, so a no-argument instance exists.
 */
package com.brabedex.doufu.model.user

import com.brabedex.doufu.bean.TagBean
import java.io.Serializable

/**
 * Java serialization of an instance succeeds only if the tags list and its elements are
 * Serializable too.
 */
data class NovelBean constructor(
    var id: Int = 0,
    var topic_title: String = "",
    var length: Int = 0,
    var collect_times: Int = 0,
    var update_time: Long = 0,
    var article_num: Int = 0,
    var updateTip: String = "",
    var with_image: String = "",
    var with_image_w: String = "",
    var description: String = "",
    var tipTxt: String = "",
    var is_top: Long = 0,
    var pre_collect: Int = 0,
    var single_page: Int = 0,
    var tags: List<TagBean> = ArrayList()
) : Serializable
