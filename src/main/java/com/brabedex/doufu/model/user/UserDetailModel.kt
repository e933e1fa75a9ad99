/*
 * Wraps the user-profile API calls. Each method builds a request on the shared ApiClient service,
 * unwraps the response's data field, moves delivery to the main thread via the activity, and
 * subscribes the caller's observer. The read methods call setUseCache(false) first, but follow and
 * unfollow do not.
 */
package com.brabedex.doufu.model.user

import android.app.Activity
import com.brabedex.doufu.model.novel.bean.NovelAttentionBean
import com.brabedex.doufu.net.retrofit.api.ApiClient
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper
import rx.Observer

class UserDetailModel(val activity: Activity) {

    fun getUserDetail(uid :Int,observer: Observer<UserDetailBean?>) {
        ApiClient.getInstance().setUseCache(false).service
                .getUserDetail(uid)
                .map { if (it != null) it.data else UserDetailBean() }
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }

    fun getUserNovelList(uid :Int,observer: Observer<UserDetailBean?>){
        ApiClient.getInstance().setUseCache(false).service
                .getUserNovelList(uid)
                .map { if (it != null) it.data else UserDetailBean() }
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }

    fun getUserPoster(uid :Int,observer: Observer<UserPosterBean>) {
        ApiClient.getInstance().setUseCache(false).service
                .getUserPoster(uid)
                .map { if (it != null) it.data else UserPosterBean() }
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }

    /**
     * 添加关注
     */
    fun attentionUser(userId : Int, observer: Observer<NovelAttentionBean?>) {
        // Unlike the read methods above, this request is not preceded by setUseCache(false).
        ApiClient.getInstance().service.attentionUser(userId)
                .map {it.data}
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }

    /**
     * 取消关注
     */
    fun cancelAttentionUser(userId : Int,observer: Observer<Boolean>) {
        ApiClient.getInstance().service.cancelAttentionUser(userId)
                .map { it.data == "ok" }
                .compose(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }
}
