/*
 * Combines nested info objects, a mutable item list and share data; every argument is optional.
 */
package com.brabedex.doufu.model.user

/**
 * Each call without arguments builds its own fresh default objects and its own new empty list, so
 * instances never share one list.
 */
data class UserDetailBean(
    val following: Int = 0,
    val expInfo: ExpInfo = ExpInfo(),
    val userInfo: UserInfo = UserInfo(),
    val list: MutableList<ListItem> = mutableListOf(),
    val is_author: Int = 0,
    val readRecordStatus: Int = 0,
    val shareInfo: ShareBean = ShareBean()
)
