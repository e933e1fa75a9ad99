package com.welrara.base.net.retrofit

/**
 * 接口返回的统一格式：code为ResultCode.SUCCESS时data有效
 */
class BaseResp<out T>(val code: Int, val message: String, val data: T)
