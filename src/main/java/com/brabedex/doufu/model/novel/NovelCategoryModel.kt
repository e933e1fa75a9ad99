/*
 * Fetches a novel category list through the shared API client, strips the response envelope down
 * to its data payload, and delivers it to the caller's observer on the main thread via the given
 * activity.
 */
package com.brabedex.doufu.model.novel

import android.app.Activity

import com.brabedex.doufu.bean.base.BaseResponseBean
import com.brabedex.doufu.model.novel.bean.NovelCategoryGson
import com.brabedex.doufu.net.retrofit.api.ApiClient
import com.brabedex.doufu.net.retrofit.api.RxJavaHelper

import rx.Observer
import rx.functions.Func1

class NovelCategoryModel(val activity: Activity) {

    fun getNovelCategoryList(url: String, last: Int, data: String, tag: String,
                             observer: Observer<NovelCategoryGson>) {
        // Mapping happens before the thread switch, so the observer receives only the unwrapped
        // data, never the envelope.
        ApiClient.getInstance().apiService.getNovelCategoryList(url, last, data, tag)
                .map(Func1<BaseResponseBean<NovelCategoryGson>, NovelCategoryGson> { it.data })
                .compose<NovelCategoryGson>(RxJavaHelper.observeOnMainThread(activity))
                .subscribe(observer)
    }
}
