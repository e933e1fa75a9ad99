/*
 * Provides an RxJava helper that subscribes on the io scheduler and observes on
 * AndroidScheduler.mainThread(), plus a short toast shown through the application context.
 */
package com.brabedex.doufu.ext

import android.widget.Toast
import com.brabedex.doufu.app.WeMediaApplication
import com.brabedex.doufu.net.retrofit.api.BaseSubscriber
import rx.Observable
import rx.schedulers.Schedulers

fun <T> Observable<T>.execute(subscriber: BaseSubscriber<T>) {
    subscribeOn(Schedulers.io())
        .observeOn(AndroidScheduler.mainThread())
        .subscribe(subscriber)
}

fun appToast(content: String) {
    Toast.makeText(WeMediaApplication.applicationContext, content, Toast.LENGTH_SHORT).show()
}
