/*
 * Dagger members injector for WriteFragment: create or the constructor keeps a WriteMainPresenter
 * provider, and injectMembers sets the fragment's mPresenter from it after rejecting a null
 * fragment.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.write.WriteMainPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WriteFragment_MembersInjector implements MembersInjector<WriteFragment> {
  private final Provider<WriteMainPresenter> mPresenterProvider;

  public WriteFragment_MembersInjector(Provider<WriteMainPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WriteFragment> create(
      Provider<WriteMainPresenter> mPresenterProvider) {
    return new WriteFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WriteFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // This is field injection, so mPresenter stays unset until this line runs for the instance.
    instance.mPresenter = mPresenterProvider.get();
  }
}
