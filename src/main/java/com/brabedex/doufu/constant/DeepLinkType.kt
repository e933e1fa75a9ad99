package com.brabedex.doufu.constant

/**
 * <p>DeepLink target类型
 */
object DeepLinkType {
    /**
     * Target codes are matched as ints, so each must stay distinct.
     */
    const val DL_NOVEL_DETAIL_PAGE = 1 //小说详情页
    const val DL_WEB_PAGE = 2 //H5页面
    const val DL_WEEX_PAGE = 3 //WEEX页面
}
