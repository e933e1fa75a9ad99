/*
 * Sets the lifecycleProvider, context and homeService fields of an existing HomePresenter from
 * three providers given at construction; unlike the other presenters, the service field here is
 * named homeService, and the matching factory runs injectMembers on each presenter it builds.
 */
package com.welrara.douhua.presenter;

import android.content.Context;

import com.welrara.douhua.service.HomeService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomePresenter_MembersInjector implements MembersInjector<HomePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<HomeService> homeServiceProvider;

  public HomePresenter_MembersInjector(Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider, Provider<HomeService> homeServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.homeServiceProvider = homeServiceProvider;
  }

  public static MembersInjector<HomePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider, Provider<Context> contextProvider,
      Provider<HomeService> homeServiceProvider) {
    return new HomePresenter_MembersInjector(lifecycleProvider, contextProvider, homeServiceProvider);
  }

  @Override
  public void injectMembers(HomePresenter instance) {
    // A null target fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment means HomePresenter must keep these fields non-private; each provider is
    // queried once per injection.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.homeService = homeServiceProvider.get();
  }
}
