/*
 * Four user fields; the integers default to zero and the strings to empty.
 */
package com.brabedex.doufu.model.user

data class UserBean(
    val uid: Int = 0,
    val nickname: String = "",
    val head_image: String = "",
    val medal: Int = 0
)
