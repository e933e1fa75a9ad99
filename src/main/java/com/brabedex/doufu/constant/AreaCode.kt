package com.brabedex.doufu.constant

data class AreaCode(val name: String, val num: Int)
