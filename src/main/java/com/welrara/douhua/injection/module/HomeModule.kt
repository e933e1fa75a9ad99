/*
 * Dagger module that binds HomeService to HomeServiceImpl, so any HomeService injection receives
 * that implementation.
 */
package com.welrara.douhua.injection.module

import com.welrara.douhua.service.HomeService
import com.welrara.douhua.service.impl.HomeServiceImpl

import dagger.Module
import dagger.Provides

@Module
class HomeModule {
    @Provides
    fun provideHomeService(homeService: HomeServiceImpl): HomeService{
        return homeService
    }
}
