/*
 * Supplies HomeService objects through Dagger: get() takes a HomeServiceImpl from the stored
 * provider and passes it to HomeModule.provideHomeService, whose result becomes the HomeService.
 */
package com.welrara.douhua.injection.module;

import com.welrara.douhua.service.HomeService;
import com.welrara.douhua.service.impl.HomeServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_ProvideHomeServiceFactory implements Factory<HomeService> {
  private final HomeModule module;

  private final Provider<HomeServiceImpl> homeServiceProvider;

  public HomeModule_ProvideHomeServiceFactory(HomeModule module,
      Provider<HomeServiceImpl> homeServiceProvider) {
    this.module = module;
    this.homeServiceProvider = homeServiceProvider;
  }

  @Override
  public HomeService get() {
    // If provideHomeService returns null, checkNotNull throws NullPointerException with this
    // message; every call queries the provider again, so whether instances are shared depends on
    // that provider.
    return Preconditions.checkNotNull(module.provideHomeService(homeServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<HomeService> create(HomeModule module,
      Provider<HomeServiceImpl> homeServiceProvider) {
    return new HomeModule_ProvideHomeServiceFactory(module, homeServiceProvider);
  }
}
