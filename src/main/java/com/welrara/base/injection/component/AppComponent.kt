/*
 * Application-scoped Dagger component; context() returns the Context bound by AppModule, one
 * instance per component.
 */
package com.welrara.base.injection.component

import android.content.Context
import com.welrara.base.injection.module.AppModule
import dagger.Component
import javax.inject.Singleton

/**
 * Application级Component
 */
@Singleton
@Component(modules = arrayOf(AppModule::class))
interface AppComponent {

    fun context(): Context
}
