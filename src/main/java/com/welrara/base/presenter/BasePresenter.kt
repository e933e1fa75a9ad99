/*
 * Base presenter that holds its view along with the page's injected Context and lifecycle
 * provider.
 */
package com.welrara.base.presenter

import android.content.Context
import android.net.ConnectivityManager
import com.brabedex.doufu.presenter.BaseView
import com.trello.rxlifecycle4.LifecycleProvider
import javax.inject.Inject

/**
 * MVP的P层基类：持有View，注入所在页面的context和lifecycleProvider
 */
open class BasePresenter<T : BaseView> {

    /**
     * Must be assigned before its first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mView: T

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var lifecycleProvider: LifecycleProvider<*>

    /**
     * 检查网络是否可用
     */
    fun checkNetwork(): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = manager.activeNetworkInfo
        // With no active network, activeNetworkInfo is null and the result is false.
        return info != null && info.isConnected
    }
}
