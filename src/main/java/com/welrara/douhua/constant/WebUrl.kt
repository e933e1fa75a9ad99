/*
 * Holds a fixed list of page addresses in a companion object, so callers read
 * WebUrl.NEED_CHECK_LOGIN_LIST without creating an instance.
 */
package com.welrara.douhua.constant

class WebUrl {

    companion object {
        /**
         * 需要登录后才能打开的H5页面
         */
        val NEED_CHECK_LOGIN_LIST = listOf(
            "https://m.reader.example/invite",
            "https://m.novel-reader.example/invite",
            "https://m.reader.example/personal/income",
            "https://m.reader.example/personal/withdrawals",
            "https://m.reader.example/personal/huabi",
            "https://m.novel-reader.example/personal/huabi"
        )
    }
}
