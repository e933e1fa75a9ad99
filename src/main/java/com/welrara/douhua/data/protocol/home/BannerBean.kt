package com.welrara.douhua.data.protocol.home

/**
 * All fields are required, and object_type decides whether object_id or url drives navigation.
 */
data class BannerBean(
    val object_id: Int,//	话题ID/小说详情ID/URL地址
    val image: String,//	图片地址
    val object_type: Int,//type=1（话题ID） 跳话题详情-type=2（小说ID）跳小说详情 -type=3（url地址）-----调用webview
    val url: String//	跳转地址
)
