package com.brabedex.doufu.event

/**
 * <p>用户登录状态监听
 */
class LoginStateEvent(val isLogin: Boolean)
