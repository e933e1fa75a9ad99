package com.brabedex.doufu.model.novel.bean

/**
 * 关注/取关用户 bean
 */
data class NovelAttentionBean(
        val user_uid: Int = 0,//点击关注的用户ID
        val attention_user_uid: Int = 0,//被关注的用户ID
        val is_friend: Int = 0//是否互相关注
)
