package com.brabedex.doufu.model.novel.bean

import com.brabedex.doufu.bean.UserBean

/* 用户小说列表 bean */
data class NovelBookListBean(
        val id: Int = 0,
        val title: String = "",
        val cover: String = "",
        val desc: String = "",
        val status_info: String = "",
        val user: UserBean = UserBean()

)
