/*
 * Handles the novel settings screen: each method sends one change to WriteService and reports the
 * outcome to the view with a matching callback. A reply counts as success only when its affected
 * count is above zero. A zero count and a network error are both reported as failure. Changing the
 * cover takes two steps: uploadPhoto uploads the image first, then hands the returned url to
 * updateNovelCover, which stores it on the novel.
 */
package com.welrara.douhua.presenter.write

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.ext.AndroidScheduler
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.UploadImage
import com.welrara.douhua.presenter.view.write.NovelSettingView
import com.welrara.douhua.service.WriteService
import com.welrara.douhua.utils.ImageUtils
import javax.inject.Inject
import rx.Observable
import rx.schedulers.Schedulers

class NovelSettingPresenter @Inject constructor() : BasePresenter<NovelSettingView>() {

    /**
     * Filled in by the injector; calling any method before injection makes Kotlin throw
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mService: WriteService

    /**
     * The upload runs on an io thread and its callbacks on the main thread, so the view is only
     * touched from there. The novel update starts only inside onNext, once the uploaded image's
     * url is known.
     */
    fun uploadPhoto(novelId: Int,url:String) {
        ImageUtils.uploadImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(object : BaseSubscriber<UploadImage>() {
                    override fun onNext(uploadImage: UploadImage) {
                        super.onNext(uploadImage)
                        updateNovelCover(novelId, uploadImage.url)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // A failed upload produces no url, so the cover argument is empty here,
                        // unlike the failures in updateNovelCover, which echo the attempted url.
                        mView.updateNovelCoverResult(false, "")
                    }


                })

    }

    /**
     * Also reached from uploadPhoto's onNext, so it runs on whichever thread delivers that
     * callback.
     */
    fun updateNovelCover(id: Int, cover: String) {
        val coverUpdate: Observable<ResultIntBean> = mService.updateNovel(id, cover = cover)
        coverUpdate.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // For example, affected = 1 reports success with the new cover and affected = 0
                // reports failure; the cover is passed back in both cases.
                if (t.affected > 0) {
                    mView.updateNovelCoverResult(true, cover)
                } else {
                    mView.updateNovelCoverResult(false, cover)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelCoverResult(false, cover)
            }
        })

    }

    fun updateNovelTitle(id: Int, title: String) {
        val titleUpdate: Observable<ResultIntBean> = mService.updateNovel(id, title = title)
        titleUpdate.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                if (t.affected > 0) {
                    // The view receives the attempted title whether or not the update worked, so
                    // it must check the flag before showing it.
                    mView.updateNovelTitle(true, title)
                } else {
                    mView.updateNovelTitle(false, title)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelTitle(false, title)
            }
        })

    }

    fun updateNovelState(id: Int, finished: Int) {
        val stateUpdate: Observable<ResultIntBean> = mService.updateNovel(id, finished = finished)
        stateUpdate.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                // Same rule as the other updates, written as one expression; the finished value is
                // echoed back whatever the outcome.
                mView.updateNovelState(t.affected > 0, finished)
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelState(false, finished)
            }
        })

    }

    fun updateNovelRecommendText(id: Int, recommendText: String) {
        val recommendTextUpdate: Observable<ResultIntBean> = mService.updateNovel(id, recommend_text = recommendText)
        recommendTextUpdate.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                if (t.affected > 0) {
                    // Only the string that was sent is returned, not any text the server may have
                    // stored.
                    mView.updateNovelRecommendText(true, recommendText)
                } else {
                    mView.updateNovelRecommendText(false, recommendText)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.updateNovelRecommendText(false, recommendText)
            }
        })

    }

    /**
     * The view learns only success or failure; no id is passed back, so the caller has to track
     * which novel it removed.
     */
    fun deleteNovel(id: Int) {
        val deleteNovelReq: Observable<ResultIntBean> = mService.deleteNovel(id)
        deleteNovelReq.execute(object : BaseSubscriber<ResultIntBean>() {
            override fun onNext(t: ResultIntBean) {
                super.onNext(t)
                if (t.affected > 0) {
                    mView.deleteNovelResult(true)
                } else {
                    mView.deleteNovelResult(false)
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                mView.deleteNovelResult(false)
            }
        })

    }
}
