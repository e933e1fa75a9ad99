/*
 * Pairs a banner's cover string with its url string as one value.
 */
package com.welrara.douhua.data.protocol.me

data class UserBannerBean(val cover: String = "", val url: String = "")
