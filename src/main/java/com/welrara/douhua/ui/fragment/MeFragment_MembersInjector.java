/*
 * Dagger members injector for MeFragment: create wraps a MePresenter provider in a new injector,
 * and injectMembers writes the provider's result into the fragment's mPresenter field.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.MePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeFragment_MembersInjector implements MembersInjector<MeFragment> {
  private final Provider<MePresenter> mPresenterProvider;

  public MeFragment_MembersInjector(Provider<MePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MeFragment> create(
      Provider<MePresenter> mPresenterProvider) {
    return new MeFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MeFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs again on every injection, so the provider's binding decides whether fragments
    // share one presenter.
    instance.mPresenter = mPresenterProvider.get();
  }
}
