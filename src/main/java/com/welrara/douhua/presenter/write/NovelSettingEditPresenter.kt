/*
 * Saves a new novel description through updateNovel, with desc as the only non-null field. The
 * view gets true only when the server reports at least one affected row; zero rows or a request
 * error both give false.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.presenter.view.write.NovelSettingEditView
import com.welrara.douhua.service.WriteService
import javax.inject.Inject

class NovelSettingEditPresenter @Inject constructor(): BasePresenter<NovelSettingEditView>() {

    @Inject
    lateinit var mService: WriteService

    fun updateNovelDesc(id: Int, desc: String) {
        // desc goes in the same argument slot that CreateNovelStepThreePresenter fills with brief.
        mService.updateNovel(id, null, null, desc, null, null, null, null, null, null, null, null).
                execute(object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        if (t.affected > 0) {
                            mView.updateNovelDescResult(true)
                        } else {
                            mView.updateNovelDescResult(false)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.updateNovelDescResult(false)
                    }
                })
    }

}
