/*
 * Dagger module that binds the application object as the Context type; @Singleton gives one shared
 * binding per component.
 */
package com.welrara.base.injection.module

import android.content.Context
import com.welrara.base.BaseApplication
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

/**
 * Application级Module
 */
@Module
class AppModule(private val context: BaseApplication) {

    @Singleton
    @Provides
    fun provideContext(): Context {
        return context
    }
}
