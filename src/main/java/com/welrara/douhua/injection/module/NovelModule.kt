/*
 * Dagger module that binds NovelService to NovelServiceImpl, so any NovelService injection
 * receives that implementation instead.
 */
package com.welrara.douhua.injection.module

import com.welrara.douhua.service.NovelService
import com.welrara.douhua.service.impl.NovelServiceImpl

import dagger.Module
import dagger.Provides

@Module
class NovelModule {
    @Provides
    fun provideNovelService(novelService: NovelServiceImpl): NovelService{
        return novelService
    }
}
