/*
 * Injects a NovelPresenter into MoreNovelActivity. The stored provider is queried once for each
 * injectMembers call, and the result replaces whatever mPresenter held before.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.NovelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MoreNovelActivity_MembersInjector implements MembersInjector<MoreNovelActivity> {
  /**
   * Set once in the constructor and never reassigned.
   */
  private final Provider<NovelPresenter> mPresenterProvider;

  public MoreNovelActivity_MembersInjector(Provider<NovelPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<MoreNovelActivity> create(
      Provider<NovelPresenter> mPresenterProvider) {
    return new MoreNovelActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(MoreNovelActivity instance) {
    // Guards against a null activity before anything is fetched from the provider.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
