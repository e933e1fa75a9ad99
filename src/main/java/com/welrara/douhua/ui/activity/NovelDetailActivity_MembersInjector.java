/*
 * Injects NovelDetailActivity's presenter. The provider given at construction is asked for a
 * NovelDetailPresenter on every injectMembers call, and the value is stored in mPresenter.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.NovelDetailPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovelDetailActivity_MembersInjector implements MembersInjector<NovelDetailActivity> {
  /**
   * May yield a fresh or a shared presenter, depending on its binding.
   */
  private final Provider<NovelDetailPresenter> mPresenterProvider;

  public NovelDetailActivity_MembersInjector(Provider<NovelDetailPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NovelDetailActivity> create(
      Provider<NovelDetailPresenter> mPresenterProvider) {
    return new NovelDetailActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NovelDetailActivity instance) {
    // Null targets throw before any presenter is created.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
