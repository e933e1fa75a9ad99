/*
 * Thumbnail size constants; width and height are both 120.
 */
package com.welrara.douhua.widgets.share

class WXData {
    companion object {
        const val THUMB_WIDTH_SIZE = 120
        const val THUMB_HEIGHT_SIZE = 120
    }

}
