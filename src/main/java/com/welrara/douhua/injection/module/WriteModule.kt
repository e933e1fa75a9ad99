/*
 * Dagger module that binds WriteService to WriteServiceImpl, so any WriteService injection
 * receives that implementation instead.
 */
package com.welrara.douhua.injection.module

import com.welrara.douhua.service.WriteService
import com.welrara.douhua.service.impl.WriteServiceImpl

import dagger.Module
import dagger.Provides

@Module
class WriteModule {
    @Provides
    fun provideWriteService(writeService: WriteServiceImpl): WriteService {
        return writeService
    }
}
