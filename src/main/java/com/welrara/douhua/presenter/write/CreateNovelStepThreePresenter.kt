/*
 * Sends a novel's recommend text and brief in one updateNovel call, with every other field null,
 * and reports a boolean to the view. The result is true only when the server reports at least one
 * affected row; zero rows or any request error give false.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.presenter.view.write.CreateNovelStepThreeView
import com.welrara.douhua.service.WriteService
import javax.inject.Inject

class CreateNovelStepThreePresenter @Inject constructor(): BasePresenter<CreateNovelStepThreeView>() {

    @Inject
    lateinit var mService: WriteService

    fun updateNovel(novelId: Int, recommendText: String, brief: String) {
        mService.updateNovel(novelId, null, null, brief, null, recommendText, null, null, null, null, null, null).execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                if (t.affected > 0) {
                    mView.updateNovelResult(true)
                } else {
                    mView.updateNovelResult(false)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelResult(false)
            }

        })
    }
}
