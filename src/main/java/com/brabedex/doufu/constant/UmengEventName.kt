package com.brabedex.doufu.constant

/**
 * The rainbow card has extra FINISHED variants, so ended lists can be counted apart from active
 * ones. The VIP card has a separate pay jump, and a tab switch that is kept apart from its
 * top-right button. The Jingxuan card splits its left and right tabs and its "more" links. Keep
 * every value distinct, because two actions that share a string report under the same name and
 * cannot be told apart.
 */
object UmengEventName {
    /**
     * 首页页面进入
     */
    const val HOME_PAGE_VISIT = "HOME_PAGE_VISIT"

    /**
     * 首页精选入口
     */
    const val JINGXUAN_ENTRANCE = "JINGXUAN_ENTRANCE"

    /**
     * 彩虹屁大赛入口
     */
    const val RAINBOW_ENTRANCE = "RAINBOW_ENTRANCE"

    /**
     * 爽文时刻入口
     */
    const val ROMANCE_ENTRANCE = "ROMANCE_ENTRANCE"

    /**
     * 版权卡片区主体
     */
    const val COPYRIGHT_CARD_CONTENT = "COPYRIGHT_CARD_CONTENT"

    /**
     * 版权卡片区右上按钮
     */
    const val COPYRIGHT_CARD_RIGHT_TOP_BTN = "COPYRIGHT_CARD_RIGHT_TOP_BTN"

    /**
     * 彩虹屁卡片区主体
     */
    const val RAINBOW_CARD_CONTENT = "RAINBOW_CARD_CONTENT"

    /**
     * 彩虹屁卡片区右上按钮
     */
    const val RAINBOW_CARD_RIGHT_TOP_BTN = "RAINBOW_CARD_RIGHT_TOP_BTN"

    /**
     * 彩虹屁卡片区主体——已结束榜单
     */
    const val RAINBOW_FINISHED_CARD_CONTENT = "RAINBOW_FINISHED_CARD_CONTENT"

    /**
     * 彩虹屁卡片区右上按钮——已结束榜单
     */
    const val RAINBOW_FINISHED_CARD_RIGHT_TOP_BTN = "RAINBOW_FINISHED_CARD_RIGHT_TOP_BTN"

    /**
     * 爽文时刻卡片区主体
     */
    const val ROMANCE_CARD_CONTENT = "ROMANCE_CARD_CONTENT"

    /**
     * 爽文时刻卡片区右上按钮
     */
    const val ROMANCE_CARD_RIGHT_TOP_BTN = "ROMANCE_CARD_RIGHT_TOP_BTN"

    /**
     * 会员卡片区主体
     */
    const val VIP_CARD_CONTENT = "VIP_CARD_CONTENT"

    /**
     * 会员卡片区右上按钮
     */
    const val VIP_CARD_RIGHT_TOP_BTN = "VIP_CARD_RIGHT_TOP_BTN"

    /**
     * 会员卡片区右上跳转充值
     */
    const val VIP_JUMP_TO_PAY = "VIP_JUMP_TO_PAY"

    /**
     * 精选卡片区主体
     */
    const val JINGXUAN_CARD_CONTENT = "JINGXUAN_CARD_CONTENT"

    /**
     * 精选卡片区左上换一换
     */
    const val JINGXUAN_CARD_REPLACE = "JINGXUAN_CARD_REPLACE"

    /**
     * 精选卡片区左上分类切换tab
     */
    const val JINGXUAN_CARD_TL_TAB = "JINGXUAN_CARD_TL_TAB"

    /**
     * 精选卡片区右上排行切换tab
     */
    const val JINGXUAN_CARD_TR_TAB = "JINGXUAN_CARD_TR_TAB"

    /**
     * 精选卡片区左下分类榜更多
     */
    const val JINGXUAN_CARD_LEFT_MORE = "JINGXUAN_CARD_LEFT_MORE"

    /**
     * 精选卡片区右下排行榜更多
     */
    const val JINGXUAN_CARD_RIGHT_MORE = "JINGXUAN_CARD_RIGHT_MORE"

    /**
     * 精选卡片区下面更多
     */
    const val JINGXUAN_CARD_MORE = "JINGXUAN_CARD_MORE"

    /**
     * 首页banner点击
     */
    const val HOME_BANNER = "HOME_BANNER"

    /**
     * 自己个tab的签到
     */
    const val BOOKSHELF_SIGN = "BOOKSHELF_SIGN"

    /**
     * 首页tab切换
     */
    const val HOME_PAGE_CHANGE = "HOME_PAGE_CHANGE"

    /**
     * 首页小喇叭
     */
    const val HOME_SMALL_HORN = "HOME_SMALL_HORN"

    /**
     * 首页精选tab
     */
    const val JINGXUAN_CATEGORY_TAB = "JINGXUAN_CATEGORY_TAB"

    /**
     * 首页精选排行tab
     */
    const val JINGXUAN_RANK_TAB = "JINGXUAN_RANK_TAB"

    /**
     * 阅读页点击收藏
     */
    const val READER_MORE_COLLECT = "READER_MORE_COLLECT"

    /**
     * 阅读页点击收藏浮标
     */
    const val READER_COLLECT_FLOAT_BTN = "READER_COLLECT_FLOAT_BTN"

    /**
     * 阅读页点击取消收藏
     */
    const val READER_MORE_CANCEL_COLLECT = "READER_MORE_CANCEL_COLLECT"

    /**
     * 阅读页更多内点击分享
     */
    const val READER_MORE_SHARE = "READER_MORE_SHARE"

    /**
     * 阅读页更多内点击小说详情
     */
    const val READER_MORE_NOVEL_DETAIL = "READER_MORE_NOVEL_DETAIL"

    /**
     * 阅读页更多内点击举报
     */
    const val READER_MORE_REPORT = "READER_MORE_REPORT"

    /**
     * 小说详情页分享
     */
    const val NOVEL_DETAIL_SHARE_ACTION = "NOVEL_DETAIL_SHARE_ACTION"

    /**
     *个人页面之小说tab 之侧滑分享
     */
    const val USER_DETAIL_SHARE_ACTION = "USER_DETAIL_SHARE_ACTION"

    /**
     *个人页面之小说页面点击分享
     */
    const val NOVEL_DETAIL_MORE_SHARE_ACTION = "NOVEL_DETAIL_MORE_SHARE_ACTION"

    /**
     *个人页面之阅读器点击分享
     */
    const val NOVEL_READER_SHARE_ACTION = "NOVEL_READER_SHARE_ACTION"

    /**
     * 切换话题标签
     */
    const val VIP_CARD_SWITCH_TAB = "VIP_CARD_SWITCH_TAB"
}
