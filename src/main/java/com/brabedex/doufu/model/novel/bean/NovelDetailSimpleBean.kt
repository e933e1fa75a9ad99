/*
 * Holds a novel's title, description, id, share link, covers and author. Every field defaults to
 * empty. Being Serializable means the cover and user types must serialize too.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.UserBean
import java.io.Serializable

data class NovelDetailSimpleBean(
    var title: String = "",
    var des: String = "",
    var id: Int = 0,
    var shareUrl: String = "",
    var images: MutableList<NovelCoverBean> = mutableListOf(),
    var user: UserBean = UserBean()
) : Serializable
