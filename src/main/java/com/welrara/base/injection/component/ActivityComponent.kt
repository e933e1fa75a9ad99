/*
 * Contract that exposes a page's Context and its lifecycle provider to the components that depend
 * on them.
 */
package com.welrara.base.injection.component

import android.content.Context
import com.trello.rxlifecycle4.LifecycleProvider

/**
 * 页面级依赖：业务Component(HomeComponent等)从这里取context和lifecycleProvider
 */
interface ActivityComponent {

    fun context(): Context

    fun lifecycleProvider(): LifecycleProvider<*>
}
