/*
 * Callbacks for reading records: a mutable list of records with a refresh flag, and the outcome of
 * deleting one, reported with its position.
 */
package com.welrara.douhua.presenter.view

import com.brabedex.doufu.presenter.BaseView
import com.welrara.douhua.data.protocol.novel.NovelRecordBean

interface ReadRecordView : BaseView {
    fun onGetReadRecordListResult(list: MutableList<NovelRecordBean>, refresh: Boolean)
    fun onDeleteReadRecordResult(success: Boolean, position: Int)
}
