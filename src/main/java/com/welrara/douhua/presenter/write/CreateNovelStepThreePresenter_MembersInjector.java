/*
 * Sets the injectable fields of a CreateNovelStepThreePresenter: lifecycleProvider, context and
 * mService, each taken from its own provider kept since the injector was created.
 */
package com.welrara.douhua.presenter.write;

import android.content.Context;

import com.welrara.douhua.service.WriteService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNovelStepThreePresenter_MembersInjector
    implements MembersInjector<CreateNovelStepThreePresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  private final Provider<WriteService> mServiceProvider;

  public CreateNovelStepThreePresenter_MembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<WriteService> mServiceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.mServiceProvider = mServiceProvider;
  }

  public static MembersInjector<CreateNovelStepThreePresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<WriteService> mServiceProvider) {
    return new CreateNovelStepThreePresenter_MembersInjector(
        lifecycleProvider, contextProvider, mServiceProvider);
  }

  @Override
  public void injectMembers(CreateNovelStepThreePresenter instance) {
    // Checking for null first means no provider is called when the target is missing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The providers are read on every injection, so whatever they return at that moment is stored;
    // assignments happen in this order, and because they write the fields directly those fields
    // must not be private.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.mService = mServiceProvider.get();
  }
}
