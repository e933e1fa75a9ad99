/*
 * Dagger module that binds MeService to MeServiceImpl, so any MeService injection receives that
 * implementation.
 */
package com.welrara.douhua.injection.module

import com.welrara.douhua.service.MeService
import com.welrara.douhua.service.impl.MeServiceImpl

import dagger.Module
import dagger.Provides

@Module
class MeModule {
    @Provides
    fun provideMeService(meService: MeServiceImpl): MeService{
        return meService
    }
}
