/*
 * Sets the lifecycle provider, Android Context and HomeService fields of an existing
 * SearchNovelPresenter from three Providers saved at construction. The create method only wraps
 * the constructor. Values are pulled lazily in injectMembers, one get() per field each time it
 * runs, so the presenter receives whatever the providers return at that moment.
 */
package com.welrara.douhua.presenter;

import android.content.Context;

import com.welrara.douhua.service.HomeService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchNovelPresenter_MembersInjector
    implements MembersInjector<SearchNovelPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HomeService> serviceProvider;

  public SearchNovelPresenter_MembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<HomeService> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<SearchNovelPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<HomeService> serviceProvider) {
    return new SearchNovelPresenter_MembersInjector(
        lifecycleProvider, contextProvider, serviceProvider);
  }

  @Override
  public void injectMembers(SearchNovelPresenter instance) {
    // Null is rejected before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The fields are written one after another, so a provider that throws leaves the presenter
    // partly injected.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.service = serviceProvider.get();
  }
}
