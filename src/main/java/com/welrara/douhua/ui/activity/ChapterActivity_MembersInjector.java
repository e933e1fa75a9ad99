package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.ChapterPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChapterActivity_MembersInjector implements MembersInjector<ChapterActivity> {
  private final Provider<ChapterPresenter> mPresenterProvider;

  public ChapterActivity_MembersInjector(Provider<ChapterPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ChapterActivity> create(
      Provider<ChapterPresenter> mPresenterProvider) {
    return new ChapterActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ChapterActivity instance) {
    // A null instance is rejected with a message. mPresenter gets a new value from the provider
    // and must be set before ChapterActivity uses it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
