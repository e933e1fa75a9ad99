/*
 * Loads the user's reading records one page at a time and deletes single records, passing every
 * outcome, including errors, to ReadRecordView. The page counter is shared state: a refresh resets
 * it to 1 and each successful load advances it, so repeated calls with refresh false walk through
 * later pages.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.novel.NovelRecordBean
import com.welrara.douhua.presenter.view.ReadRecordView
import com.welrara.douhua.service.NovelService
import javax.inject.Inject

/**
 * <p/>看书记录
 */
class ReadRecordPresenter @Inject constructor():BasePresenter<ReadRecordView>(){

    @Inject
    lateinit var service: NovelService
    val size = 20
    /**
     * Next page to request, starting at 1; only a successful response moves it forward, so a
     * failed load asks for the same page again next time.
     */
    var page =  1

    fun getReadRecordList(refresh:Boolean) {
        if (refresh) page = 1
        service.getReadRecordList(size,page)
            .execute(object : BaseSubscriber<ResultListBean<NovelRecordBean>>() {
                override fun onNext(t: ResultListBean<NovelRecordBean>) {
                    super.onNext(t)
                    // Runs before the view is notified; after a refresh that requested page 1 it
                    // becomes 2.
                    page++
                    mView.onGetReadRecordListResult(t.list,refresh)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    // 出错时返回空列表
                    mView.onGetReadRecordListResult(ArrayList(),refresh)
                }
            })
    }

    fun deleteReadRecord(id:Int,position: Int) {
        service.deleteReadRecord(id)
            .execute(object : BaseSubscriber<ResultIntBean>() {
                override fun onNext(t: ResultIntBean) {
                    super.onNext(t)
                    // Success means the server reported at least one affected row; position is
                    // passed back unchanged so the view can find the list item to remove.
                    mView.onDeleteReadRecordResult(t.affected>0,position)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    mView.onDeleteReadRecordResult(false,position)
                }
            })
    }
}
