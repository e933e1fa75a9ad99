/*
 * Kotlin helpers for Rx 1 requests and toasts. execute and appToast forward to the versions in the
 * doufu package.
 */
package com.welrara.base.ext

import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import com.welrara.base.ResultCode
import com.welrara.base.net.retrofit.BaseResp
import rx.Observable
import com.brabedex.doufu.ext.appToast as doufuAppToast
import com.brabedex.doufu.ext.execute as doufuExecute

/**
 * 在io线程请求，主线程回调
 */
fun <T> Observable<T>.execute(subscriber: BaseSubscriber<T>) {
    doufuExecute(subscriber)
}

@JvmName("executeObservable")
fun <T> execute(observable: Observable<T>, subscriber: BaseSubscriber<T>) {
    observable.execute(subscriber)
}

/**
 * 取出BaseResp中的data，code不是成功时转为错误
 */
fun <T> Observable<BaseResp<T>>.convert(): Observable<T> {
    // A non-success code becomes onError with a RuntimeException carrying the server message, so
    // subscribers handle it on the error path instead of in onNext.
    return flatMap { resp ->
        if (resp.code == ResultCode.SUCCESS) {
            Observable.just(resp.data)
        } else {
            Observable.error(RuntimeException(resp.message))
        }
    }
}

@JvmName("convertObservable")
fun <T> convert(observable: Observable<BaseResp<T>>): Observable<T> {
    return observable.convert()
}

fun appToast(content: String) {
    doufuAppToast(content)
}

@JvmName("appToastText")
fun String.appToast() {
    appToast(this)
}
