/*
 * Holds a list of BannerBean entries, each with an image and a jump target.
 */
package com.welrara.douhua.data.protocol.home

data class BannerGson(
    val list: List<BannerBean>
)
