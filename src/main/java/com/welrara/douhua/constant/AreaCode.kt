package com.welrara.douhua.constant

data class AreaCode(val name: String, val num: Int)
