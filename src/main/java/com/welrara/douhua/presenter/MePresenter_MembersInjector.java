/*
 * Fills in the dependencies of a MePresenter that already exists: a lifecycle provider, an Android
 * Context and a MeService, each taken from its own Provider. The constructor and the static create
 * method only store the three providers. Nothing is fetched until injectMembers runs, and each
 * call asks every provider again.
 */
package com.welrara.douhua.presenter;

import android.content.Context;

import com.welrara.douhua.service.MeService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MePresenter_MembersInjector implements MembersInjector<MePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MeService> meServiceProvider;

  public MePresenter_MembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<MeService> meServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.meServiceProvider = meServiceProvider;
  }

  public static MembersInjector<MePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<MeService> meServiceProvider) {
    return new MePresenter_MembersInjector(lifecycleProvider, contextProvider, meServiceProvider);
  }

  @Override
  public void injectMembers(MePresenter instance) {
    // A null target fails here, before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Direct assignment needs these presenter fields to be visible within the package; if a later
    // get() throws, the fields already set stay set.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.meService = meServiceProvider.get();
  }
}
