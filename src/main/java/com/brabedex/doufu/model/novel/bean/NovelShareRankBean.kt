/*
 * Holds one share-ranking row; every field has a default, so a row without user data gets an empty
 * UserBean.
 */
package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.UserBean

data class NovelShareRankBean(
    val id: Int = 0,
    val user_id: Int = 0,
    val user: UserBean = UserBean()
)
