/*
 * Defines string tags for app events, such as login, logout, data refreshes, clearing unread
 * notices and going to login.
 */
package com.welrara.base.constant

class EventConstant {
    companion object{
        // 登录成功
        const val LOGIN_SUCCESS = "login_success"

        // 退出成功
        const val LOGOUT_SUCCESS = "logout_success"

        // 刷新个人页面数据
        const val REFRESH_ME = "refresh_me"

        //刷新评论
        const val REFRESH_COMMENT = "refresh_comment"

        //清空未读信息
        const val CLEAR_NOTIFY_UNREAD = "clear_notify_unread"

        //去登录
        const val GO_LOGIN = "go_login"
    }
}
