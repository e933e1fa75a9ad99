/*
 * Pairs a fans count with an attentions count, each defaulting to zero.
 */
package com.brabedex.doufu.model.user

data class FansInfo(
        //粉丝数
        val fans_counts:Int = 0,
        //关注数
        val attentions_counts:Int = 0
)
