package com.welrara.base

class ResultCode {

    companion object {
        /**
         * Codes are grouped in blocks of ten by area: 20s for account and content, 50s for
         * invites, 60s for balance. Const values are inlined where they are used, so changing one
         * means rebuilding every module that reads it.
         */
        const val SUCCESS = 0//成功
        const val SYSTEM_ERROR = 1 //系统错误
        const val TOKEN_EXPIRED = 2 //登录过期
        const val LOGIN_ERROR = 20 //用户名或者密码错误
        const val PARAMETER_ERROR = 21 //参数错误
        const val USERNAME_ERROR = 22 //用户名错误
        const val PASSWORD_ERROR = 23 //密码错误
        const val UPLOAD_ERROR = 24 //上传文件太大
        const val DUPLICATE_USERNAME_ERROR = 25 //用户名重复
        const val CONTENT_ERROR = 26 //图文资讯删除失败
        const val VIP_DELETE_ERROR = 27 //vip删除失败
        const val DUPLICATE_TITLE_ERROR = 28 //标题重复
        const val VIP_NOVEL_DELETE_ERROR = 29 //小说删除失败
        const val NO_AFFECTED = 30 //对应资源不存在
        const val IS_COLLECTED = 40 //已经收藏
        const val IS_INVITED = 50 //已被邀请
        const val CANT_NO_INVITE = 51 //暂不能邀请
        const val INVALID_INVITE_CODE = 52 //无效的邀请码
        const val SET_INVITE_CODE_ERROR = 53 //修改邀请码失败
        const val SET_INVITE_CODE_TIMEOUT_ERROR = 54 //增加邀请码已超过一年
        const val INSUFFICIENT_BALANCE_ERROR = 60 //用户余额不足
        const val INSUFFICIENT_BALANCE_APPLE_ERROR = 61 //等待审核
        const val APPRECIATE_FAIL_ERROR = 62 //赞赏失败
        const val NO_VIP_ERROR = 70 //用户没销售资格
        const val WALLET_INSUFFICIENT_BALANCE_ERROR = 80 //用户余额不足发布订单
        const val PUBLISHING_ORDER_ERROR = 90 //用户已有在途订单
        const val TOP_COMMENT_LIMIT_ERROR = 100 //置顶评论已达上限
        const val CAN_NOT_UPDATE_ERROR = 110  // 此版本已过期，需下载最新版
    }
}
