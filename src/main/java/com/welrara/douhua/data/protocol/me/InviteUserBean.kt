/*
 * Holds one invited user's record; each field has a default, so a no-argument constructor exists.
 */
package com.welrara.douhua.data.protocol.me

data class InviteUserBean(
    val id: Int = 0, val username: String = "", val son_count: Int = 0, val avatar: String = "", val created_at :String = "")
