/*
 * Fills FriendFragment's mPresenter from a provider on every injectMembers call. The constructor
 * and create produce the same injector. A null target throws NullPointerException before the
 * provider is used.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.FriendPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendFragment_MembersInjector implements MembersInjector<FriendFragment> {
  private final Provider<FriendPresenter> mPresenterProvider;

  public FriendFragment_MembersInjector(Provider<FriendPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<FriendFragment> create(
      Provider<FriendPresenter> mPresenterProvider) {
    return new FriendFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FriendFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
