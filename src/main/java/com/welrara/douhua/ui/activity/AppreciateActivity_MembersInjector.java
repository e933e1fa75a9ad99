/*
 * Sets the mPresenter field of an AppreciateActivity from a Provider<AppreciatePresenter> whenever
 * injectMembers runs, so the activity has its presenter only after it has been injected.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.AppreciatePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppreciateActivity_MembersInjector
    implements MembersInjector<AppreciateActivity> {
  private final Provider<AppreciatePresenter> mPresenterProvider;

  public AppreciateActivity_MembersInjector(Provider<AppreciatePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AppreciateActivity> create(
      Provider<AppreciatePresenter> mPresenterProvider) {
    return new AppreciateActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AppreciateActivity instance) {
    // Null targets are rejected with a NullPointerException before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each injection calls get() again, so an activity injected twice receives whatever the
    // provider returns the second time.
    instance.mPresenter = mPresenterProvider.get();
  }
}
