/*
 * Int codes for ShareBean.dataType: 0 for text, 1 for image.
 */
package com.welrara.douhua.widgets.share

class ShareDataType {
    companion object{
        const val DATA_TYPE_TEXT = 0
        const val DATA_TYPE_IMAGE = 1
    }
}
