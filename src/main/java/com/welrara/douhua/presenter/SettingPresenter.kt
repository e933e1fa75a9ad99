/*
 * Changes the user's avatar and nickname on the server and reports each outcome to SettingView.
 * Changing the avatar takes two steps: uploadPhoto sends the local image through ImageUtils, and
 * only on success calls updateAvatar with the URL the upload returns, whose result is then
 * reported. updateAvatar and updateNickName can also be called directly.
 */
package com.welrara.douhua.presenter

import com.welrara.base.ext.execute
import com.welrara.base.presenter.BasePresenter
import com.brabedex.doufu.ext.AndroidScheduler
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.douhua.data.protocol.ResultIntBean
import com.welrara.douhua.data.protocol.UploadImage
import com.welrara.douhua.presenter.view.SettingView
import com.welrara.douhua.service.MeService
import com.welrara.douhua.utils.ImageUtils
import javax.inject.Inject
import rx.schedulers.Schedulers

class SettingPresenter @Inject constructor() : BasePresenter<SettingView>() {

    @Inject
    lateinit var mService: MeService

    /**
     * 上传头像到服务器
     */
    fun uploadPhoto(url: String) {
        // The upload runs on the IO scheduler and its callbacks arrive on the main thread, so
        // mView is used from there.
        ImageUtils.uploadImage(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidScheduler.mainThread())
                .subscribe(object : BaseSubscriber<UploadImage>() {
                    override fun onNext(uploadImage: UploadImage) {
                        super.onNext(uploadImage)
                        updateAvatar(uploadImage.url)
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // An upload failure reports an empty avatar because no URL exists yet, and
                        // updateAvatar is not called.
                        mView.updateAvatarResult(false,"")
                    }
                })
    }


    /**
     * 更新头像
     */
    fun updateAvatar(avatar:String) {
        mService.updateAvatar(avatar)
                .execute(object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        // Success requires at least one affected row; the avatar string is passed
                        // back either way so the view knows which value was tried.
                        if (t.affected > 0) {
                            mView.updateAvatarResult(true,avatar)
                        } else {
                            mView.updateAvatarResult(false,avatar)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.updateAvatarResult(false,avatar)
                    }
                })
    }

    fun updateNickName(nickName:String) {
        mService.updateNickName(nickName)
                .execute(object : BaseSubscriber<ResultIntBean>() {
                    override fun onNext(t: ResultIntBean) {
                        super.onNext(t)
                        // Same rule as updateAvatar: an affected count of zero is reported as
                        // failure along with the nickname that was sent.
                        if (t.affected > 0) {
                            mView.updateNickName(true,nickName)
                        } else {
                            mView.updateNickName(false,nickName)
                        }
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        mView.updateNickName(false,nickName)
                    }
                })
    }

}
