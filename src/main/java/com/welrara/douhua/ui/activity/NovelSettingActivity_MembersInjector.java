/*
 * Assigns a NovelSettingPresenter to NovelSettingActivity's mPresenter. The provider is fixed at
 * construction, and every injectMembers call fetches one instance from it.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.NovelSettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovelSettingActivity_MembersInjector implements MembersInjector<NovelSettingActivity> {
  /**
   * The only state the injector has; it is final.
   */
  private final Provider<NovelSettingPresenter> mPresenterProvider;

  public NovelSettingActivity_MembersInjector(
      Provider<NovelSettingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NovelSettingActivity> create(
      Provider<NovelSettingPresenter> mPresenterProvider) {
    return new NovelSettingActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NovelSettingActivity instance) {
    // Throws a NullPointerException with a message when no activity is given, so the provider is
    // never called for a null target.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
