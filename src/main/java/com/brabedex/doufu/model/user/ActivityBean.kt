/*
 * Holds one activity entry; every field has a default, so it needs no arguments.
 */
package com.brabedex.doufu.model.user

data class ActivityBean(
        val id: Int = 0,

        val add_time:Long =0L,

        val action:String="",

        val content:String ="",

        val source:String=""
)
