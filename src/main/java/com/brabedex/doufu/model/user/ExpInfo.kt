/*
 * Holds a user's level icon, level and two VIP flags stored as integers; each field defaults to
 * zero or empty.
 */
package com.brabedex.doufu.model.user

data class ExpInfo(val userId:Int = 0,
                   //经验图标
                   val level_icon:String = "",
                   //经验等级
                   val level:Int= 0,
                   //是否是vip
                   val is_vip:Int= 0,
                   //是否是年费vip
                   val is_year_vip:Int= 0)
