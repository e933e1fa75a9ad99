package com.brabedex.doufu.model.novel.bean

//网络小说目录章节
data class NovelChapterBean(
        val id: Int = 0,

        val title: String = "",

        val vip: Int = 0,

        val need_pay: Boolean = false,//是否需要支付购买

        val price: Float = 0.0f//付费价格

)
