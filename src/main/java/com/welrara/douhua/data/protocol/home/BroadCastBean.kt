/*
 * Holds a title and url pair, both defaulting to empty strings.
 */
package com.welrara.douhua.data.protocol.home

data class BroadCastBean(
    val title: String = "",
    val url: String = ""
)
