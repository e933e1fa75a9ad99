package com.brabedex.doufu.constant

/**
 * Card type codes for the user detail list; 7 is unused. Codes are compared by value, so each must
 * stay unique.
 */
object UserDetailCardType {
    /** 数据统计  */
    const val SUM_INFO = 1

    /** 小说列表  */
    const val LATEST_NOVEL = 2

    /** 最近关注的小说列表  */
    const val NOVEL_LIST = 3

    /** 粉丝列表  */
    const val FANS_LIST = 4

    /** 勋章列表  */
    const val MEDALS_LIST = 5

    /** 粉丝总数  */
    const val FANS_SUM = 6

    /** 最近阅读  */
    const val LATEST_READ = 8

    /** 最近活动  */
    const val LATEST_ACTIVITIES = 9

    /** 最近书评  */
    const val LATEST_REVIEW = 10

    /** 最近日记  */
    const val LATEST_JOURNAL = 11

    /** 最近阅读为空 显示内容  */
    const val LATEST_READ_EMPTY = 12

    /** 最近活动为空 显示内容  */
    const val LATEST_ACTIVITY_EMPTY = 13

    /** 最近书评为空 显示内容  */
    const val LATEST_REVIEW_EMPTY = 14

    /** 最近日记为空 显示内容  */
    const val LATEST_JOURNAL_EMPTY = 15

    /** 单页面小说列表  */
    const val SINGLE_PAGE_NOVEL_LIST = 16

}
