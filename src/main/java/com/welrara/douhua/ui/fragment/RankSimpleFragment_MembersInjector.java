/*
 * Dagger members injector that fills RankSimpleFragment's mPresenter with a NovelPresenter from
 * the provider given to its constructor or to create. The field is set only when injectMembers
 * runs for that instance.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.NovelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RankSimpleFragment_MembersInjector implements MembersInjector<RankSimpleFragment> {
  private final Provider<NovelPresenter> mPresenterProvider;

  public RankSimpleFragment_MembersInjector(Provider<NovelPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RankSimpleFragment> create(
      Provider<NovelPresenter> mPresenterProvider) {
    return new RankSimpleFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RankSimpleFragment instance) {
    // A null fragment fails with NullPointerException before the provider is ever asked for a
    // presenter.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
