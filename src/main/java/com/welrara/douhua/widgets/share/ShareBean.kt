/*
 * Serializable, mutable share payload in which every field has a default. dataType takes
 * ShareDataType codes and is text unless set.
 */
package com.welrara.douhua.widgets.share

import java.io.Serializable

data class ShareBean (
        var id : Int = 0,
        var imageUrl : String = "",
        var shareType : Int = 2,
        /**
         * 数据类型 0 文本 ,1 图片
         */
        var dataType: Int = ShareDataType.DATA_TYPE_TEXT,
        var shareUrl : String = "",
        var shareTitle : String = "",
        var shareDesc : String = ""
):Serializable{

}
