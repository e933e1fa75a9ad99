/*
 * Supplies WriteService objects through Dagger: get() takes a WriteServiceImpl from the stored
 * provider and passes it to WriteModule.provideWriteService, whose result becomes the
 * WriteService.
 */
package com.welrara.douhua.injection.module;

import com.welrara.douhua.service.WriteService;
import com.welrara.douhua.service.impl.WriteServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class WriteModule_ProvideWriteServiceFactory implements Factory<WriteService> {
  private final WriteModule module;

  private final Provider<WriteServiceImpl> writeServiceProvider;

  public WriteModule_ProvideWriteServiceFactory(WriteModule module,
      Provider<WriteServiceImpl> writeServiceProvider) {
    this.module = module;
    this.writeServiceProvider = writeServiceProvider;
  }

  @Override
  public WriteService get() {
    // If provideWriteService returns null, checkNotNull throws NullPointerException with this
    // message; every call queries the provider again, so whether instances are shared depends on
    // that provider.
    return Preconditions.checkNotNull(module.provideWriteService(writeServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<WriteService> create(WriteModule module,
      Provider<WriteServiceImpl> writeServiceProvider) {
    return new WriteModule_ProvideWriteServiceFactory(module, writeServiceProvider);
  }
}
