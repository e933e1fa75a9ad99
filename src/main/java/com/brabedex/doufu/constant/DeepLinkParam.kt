/*
 * Holds the query parameter keys that are read from deep links.
 */
package com.brabedex.doufu.constant

/**
 * <p>DeepLink 参数
 */
object DeepLinkParam {
    const val DL_URL = "url"
    const val DL_ID = "id"
    const val DL_TYPE = "type"
}
