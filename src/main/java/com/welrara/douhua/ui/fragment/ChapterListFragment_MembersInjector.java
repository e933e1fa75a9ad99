/*
 * Fills ChapterListFragment's mPresenter from a provider, getting a value each time injectMembers
 * runs. The constructor and create produce the same injector. A null target throws
 * NullPointerException before the provider is used.
 */
package com.welrara.douhua.ui.fragment;

import com.welrara.douhua.presenter.write.ChapterListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChapterListFragment_MembersInjector implements MembersInjector<ChapterListFragment> {
  private final Provider<ChapterListPresenter> mPresenterProvider;

  public ChapterListFragment_MembersInjector(Provider<ChapterListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChapterListFragment> create(
      Provider<ChapterListPresenter> mPresenterProvider) {
    return new ChapterListFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChapterListFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
