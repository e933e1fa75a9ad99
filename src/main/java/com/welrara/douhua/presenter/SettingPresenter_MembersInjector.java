/*
 * Fills an existing SettingPresenter with a lifecycle provider, an Android Context and a
 * MeService, which goes into the presenter's mService field. Each value comes from a Provider
 * stored by the constructor or create. Nothing is fetched until injectMembers runs, and every call
 * asks each provider once.
 */
package com.welrara.douhua.presenter;

import android.content.Context;

import com.welrara.douhua.service.MeService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingPresenter_MembersInjector implements MembersInjector<SettingPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<MeService> mServiceProvider;

  public SettingPresenter_MembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<MeService> mServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<SettingPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<MeService> mServiceProvider) {
    return new SettingPresenter_MembersInjector(
        lifecycleProvider, contextProvider, mServiceProvider);
  }

  @Override
  public void injectMembers(SettingPresenter instance) {
    // The null check runs before any provider, so no lookups happen for a missing target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fields are set in this order, and a later failure leaves the earlier ones assigned.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.mService = mServiceProvider.get();
  }
}
