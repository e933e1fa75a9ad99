/*
 * Callbacks for one chapter: loading it, publishing it, and an upload that reports title, content
 * and id with its success flag.
 */
package com.welrara.douhua.presenter.view.write

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.write.MyNovelChapterBean

interface CodewordView : BaseView {
    fun getInfoResult(success: Boolean, data: MyNovelChapterBean)
    fun publishResult(success: Boolean, chapterId: Int)
    fun justUploadResult(success: Boolean, title:String, content: String, id: Int)
}
