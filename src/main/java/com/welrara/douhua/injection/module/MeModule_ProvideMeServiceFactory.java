/*
 * Supplies MeService objects through Dagger: get() takes a MeServiceImpl from the stored provider
 * and hands it to MeModule.provideMeService, whose result becomes the MeService.
 */
package com.welrara.douhua.injection.module;

import com.welrara.douhua.service.MeService;
import com.welrara.douhua.service.impl.MeServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MeModule_ProvideMeServiceFactory implements Factory<MeService> {
  private final MeModule module;

  private final Provider<MeServiceImpl> meServiceProvider;

  public MeModule_ProvideMeServiceFactory(MeModule module,
      Provider<MeServiceImpl> meServiceProvider) {
    this.module = module;
    this.meServiceProvider = meServiceProvider;
  }

  @Override
  public MeService get() {
    // A null result from provideMeService makes checkNotNull throw NullPointerException with this
    // message; each call asks the provider anew, so sharing depends on that provider.
    return Preconditions.checkNotNull(module.provideMeService(meServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MeService> create(MeModule module,
      Provider<MeServiceImpl> meServiceProvider) {
    return new MeModule_ProvideMeServiceFactory(module, meServiceProvider);
  }
}
