/*
 * Records one appreciation: its id, novel, amount as text, creation time and user.
 */
package com.welrara.douhua.data.protocol.novel

import com.welrara.douhua.data.protocol.UserBean

data class AppreciateBean(
    val id: Int = 0,
    val novel_id: Int = 0,
    val amount: String = "",
    val created_at: String = "",
    val user: UserBean = UserBean()
)
