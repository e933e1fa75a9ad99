/*
 * Fills ReadActivity's mPresenter field from a provider and asks the provider for a new value on
 * each injectMembers call. The constructor and create build the same injector. A null target
 * throws NullPointerException before the provider is used.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.ReadPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadActivity_MembersInjector implements MembersInjector<ReadActivity> {
  private final Provider<ReadPresenter> mPresenterProvider;

  public ReadActivity_MembersInjector(Provider<ReadPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadActivity> create(
      Provider<ReadPresenter> mPresenterProvider) {
    return new ReadActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
