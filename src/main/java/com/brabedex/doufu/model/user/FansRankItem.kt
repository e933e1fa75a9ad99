/*
 * One ranking row: fans id, fans value, ranking and a nested UserInfo.
 */
package com.brabedex.doufu.model.user

data class FansRankItem(
        val fans_id:Int =0,
        val fans_value:Int =0,
        val ranking:Int =0,
        val userInfo:UserInfo = UserInfo()
)
