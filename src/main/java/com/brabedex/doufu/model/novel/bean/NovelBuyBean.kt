package com.brabedex.doufu.model.novel.bean

//网络小说购买
data class NovelBuyBean(

        val success: Boolean = false,
        val message: String = "",

        var user_msg: String = "",

        val redArr:MutableList<String> = mutableListOf() ,

        // 公告弹窗
        val noticeTitle:String = "",
        val noticeUrl:String = "",

        val result :Boolean = false)
