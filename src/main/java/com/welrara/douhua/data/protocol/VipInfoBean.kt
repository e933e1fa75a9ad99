/*
 * Holds the read-only VIP fields is_vip and end_at, both with defaults.
 */
package com.welrara.douhua.data.protocol

import java.io.Serializable

data class VipInfoBean(
    val is_vip: Int = 0,
    val end_at: String = ""
) : Serializable
