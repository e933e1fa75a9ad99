/*
 * Supplies NovelService objects through Dagger: get() takes a NovelServiceImpl from the stored
 * provider and passes it to NovelModule.provideNovelService, whose result becomes the
 * NovelService.
 */
package com.welrara.douhua.injection.module;

import com.welrara.douhua.service.NovelService;
import com.welrara.douhua.service.impl.NovelServiceImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NovelModule_ProvideNovelServiceFactory implements Factory<NovelService> {
  private final NovelModule module;

  private final Provider<NovelServiceImpl> novelServiceProvider;

  public NovelModule_ProvideNovelServiceFactory(NovelModule module,
      Provider<NovelServiceImpl> novelServiceProvider) {
    this.module = module;
    this.novelServiceProvider = novelServiceProvider;
  }

  @Override
  public NovelService get() {
    // If provideNovelService returns null, checkNotNull throws NullPointerException with this
    // message; every call queries the provider again, so whether instances are shared depends on
    // that provider.
    return Preconditions.checkNotNull(module.provideNovelService(novelServiceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NovelService> create(NovelModule module,
      Provider<NovelServiceImpl> novelServiceProvider) {
    return new NovelModule_ProvideNovelServiceFactory(module, novelServiceProvider);
  }
}
