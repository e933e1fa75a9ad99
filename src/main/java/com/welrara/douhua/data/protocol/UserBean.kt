/*
 * Describes a user account; every field has a default, so a no-argument construction works.
 */
package com.welrara.douhua.data.protocol

import java.io.Serializable

/**
 * The nested vipInfo must stay Serializable, or serializing a UserBean fails.
 */
data class UserBean(
        val id: Int = 0,
        var username: String = "",
        var avatar: String = "",
        var invite_code: String = "",
        var unread_notify_count: Int = 0,
        var subscribe: Int = 0,
        var created_at: String = "",
        var vipInfo: VipInfoBean = VipInfoBean(),
        var balance: Int = 0,
        var mobile: String = ""
) : Serializable
