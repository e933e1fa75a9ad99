/*
 * Supplies NovelSettingTagActivity with a NovelSettingTagPresenter. The injector holds one
 * provider and, on every injectMembers call, copies its result into the activity's mPresenter
 * field.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.NovelSettingTagPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovelSettingTagActivity_MembersInjector implements MembersInjector<NovelSettingTagActivity> {
  /**
   * Queried once for every injectMembers call.
   */
  private final Provider<NovelSettingTagPresenter> mPresenterProvider;

  public NovelSettingTagActivity_MembersInjector(
      Provider<NovelSettingTagPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NovelSettingTagActivity> create(
      Provider<NovelSettingTagPresenter> mPresenterProvider) {
    return new NovelSettingTagActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NovelSettingTagActivity instance) {
    // Fails fast on a null activity with an explicit message, so the provider is not invoked.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
