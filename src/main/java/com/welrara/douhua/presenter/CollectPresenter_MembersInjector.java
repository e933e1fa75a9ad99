/*
 * Sets the lifecycleProvider, context and service fields of an existing CollectPresenter from
 * three providers given at construction, with service drawn from a NovelService provider; the
 * matching factory runs injectMembers on each presenter it builds.
 */
package com.welrara.douhua.presenter;

import android.content.Context;

import com.welrara.douhua.service.NovelService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollectPresenter_MembersInjector implements MembersInjector<CollectPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<NovelService> serviceProvider;

  public CollectPresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<NovelService> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CollectPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<NovelService> serviceProvider) {
    return new CollectPresenter_MembersInjector(lifecycleProvider, contextProvider, serviceProvider);
  }

  @Override
  public void injectMembers(CollectPresenter instance) {
    // A null target fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment means CollectPresenter must keep these fields non-private; each provider
    // is queried once per injection.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.service = serviceProvider.get();
  }
}
