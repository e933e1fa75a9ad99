/*
 * Fills an existing CreateNovelStepTwoPresenter with its lifecycleProvider, context and service
 * fields, drawing each from a provider held since construction.
 */
package com.welrara.douhua.presenter.write;

import android.content.Context;

import com.welrara.douhua.service.WriteService;
import com.trello.rxlifecycle4.LifecycleProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNovelStepTwoPresenter_MembersInjector
    implements MembersInjector<CreateNovelStepTwoPresenter> {
  private final Provider<LifecycleProvider<?>> lifecycleProvider;

  private final Provider<Context> contextProvider;

  /**
   * This provider feeds the presenter field named service rather than mService.
   */
  private final Provider<WriteService> serviceProvider;

  public CreateNovelStepTwoPresenter_MembersInjector(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<WriteService> serviceProvider) {
    this.lifecycleProvider = lifecycleProvider;
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  public static MembersInjector<CreateNovelStepTwoPresenter> create(
      Provider<LifecycleProvider<?>> lifecycleProvider,
      Provider<Context> contextProvider,
      Provider<WriteService> serviceProvider) {
    return new CreateNovelStepTwoPresenter_MembersInjector(
        lifecycleProvider, contextProvider, serviceProvider);
  }

  @Override
  public void injectMembers(CreateNovelStepTwoPresenter instance) {
    // The null check comes first, so a null target throws before any provider is asked for a
    // value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Values are fetched from the providers during this call and stored in this order; a provider
    // that throws leaves the fields before it already assigned.
    instance.lifecycleProvider = lifecycleProvider.get();
    instance.context = contextProvider.get();
    instance.service = serviceProvider.get();
  }
}
