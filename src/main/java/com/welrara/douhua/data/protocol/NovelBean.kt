/*
 * Holds one serializable novel record with its ids, cover, title, brief, user and tags, and can be
 * subclassed.
 */
package com.welrara.douhua.data.protocol

import java.io.Serializable
import java.util.ArrayList

open class NovelBean : Serializable {
    val cover = ""
    /**
     * Code outside the class can read id and user_id but not change them, and both start at 0.
     */
    var id: Int = 0
        private set
    var user_id: Int = 0
        private set
    var title = ""
    var brief = ""
    val user = UserBean()
    var tags: List<TagBean> = ArrayList()
}
