/*
 * Holds sections of mixed item types, so each HomeListBean uses a star projection.
 */
package com.welrara.douhua.data.protocol.home

data class HomeListGson(
    val list: MutableList<HomeListBean<*>>
)
