/*
 * Dagger members injector for ReadRecordFragment: it holds one ReadRecordPresenter provider and,
 * on each injectMembers call, assigns the provider's result to the fragment's mPresenter field.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.ReadRecordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReadRecordFragment_MembersInjector implements MembersInjector<ReadRecordFragment> {
  private final Provider<ReadRecordPresenter> mPresenterProvider;

  public ReadRecordFragment_MembersInjector(Provider<ReadRecordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ReadRecordFragment> create(
      Provider<ReadRecordPresenter> mPresenterProvider) {
    return new ReadRecordFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ReadRecordFragment instance) {
    // Null is rejected first, so a failed call never reaches the provider or creates a presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
