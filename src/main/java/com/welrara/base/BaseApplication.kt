/*
 * Application subclass that, in onCreate, publishes itself through static fields and builds the
 * Dagger AppComponent from an AppModule wrapping this application.
 */
package com.welrara.base

import android.app.Application
import android.content.Context
import com.welrara.base.injection.component.AppComponent
import com.welrara.base.injection.component.DaggerAppComponent
import com.welrara.base.injection.module.AppModule

open class BaseApplication : Application() {
    /**
     * 获取AppComponent
     */
    lateinit var appComponent: AppComponent

    companion object {
        lateinit var application: BaseApplication
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()
        // These static fields and appComponent are lateinit, so reading them before onCreate runs
        // throws UninitializedPropertyAccessException.
        application = this
        context = this
        initAppInjection()
    }

    /**
     * 初始化Dagger2注入
     */
    private fun initAppInjection(){
        appComponent = DaggerAppComponent
            .builder()
            .appModule(AppModule(this))
            .build()
    }
}
