/*
 * Fetches one page of novels from WriteService and passes the list to the view, keeping the page
 * number in this presenter between calls.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultListBean
import com.welrara.douhua.data.protocol.write.MyNovelBean
import com.welrara.douhua.presenter.view.write.WriteMainView
import com.welrara.douhua.service.WriteService
import javax.inject.Inject
import rx.Observable

class WriteMainPresenter @Inject constructor() : BasePresenter<WriteMainView>() {
    @Inject
    lateinit var mService: WriteService

    private var page = 1
    /**
     * The page size stays at 20; nothing here changes it.
     */
    private var size = 20

    fun getNovelList() {
        val getNovels: Observable<ResultListBean<MyNovelBean>> = mService.getNovelList(page, size)
        getNovels.execute(object : BaseSubscriber<ResultListBean<MyNovelBean>>() {
            override fun onNext(t: ResultListBean<MyNovelBean>) {
                super.onNext(t)
                // The page is taken from the reply rather than incremented, so the next call asks
                // for whatever page the server last returned.
                page = t.page
                mView.getNovelListResult(t.list)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                // On error the view receives an empty list, which looks the same as having no
                // novels.
                mView.getNovelListResult(ArrayList<MyNovelBean>())
            }
        })
    }
}
