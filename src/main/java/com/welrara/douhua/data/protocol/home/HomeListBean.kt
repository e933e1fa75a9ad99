/*
 * A generic section: a type code, a mutable item list, a title and a more_url link.
 */
package com.welrara.douhua.data.protocol.home

data class HomeListBean<T>(
    val type: Int,
    var list: MutableList<T> = mutableListOf(),
    val title: String = "",
    val more_url:String = ""
)
