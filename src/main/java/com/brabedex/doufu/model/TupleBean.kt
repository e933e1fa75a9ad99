package com.brabedex.doufu.model

/**
 * 接受两个值得元组数据类
 */
data class TupleBean<out T, out R>(val obj1: T, val obj2: R)
