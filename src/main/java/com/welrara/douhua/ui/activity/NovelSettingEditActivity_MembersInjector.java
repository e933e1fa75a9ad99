/*
 * Wires NovelSettingEditActivity's presenter. A provider stored at construction supplies a
 * NovelSettingEditPresenter on each injectMembers call, and that instance overwrites mPresenter.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.NovelSettingEditPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovelSettingEditActivity_MembersInjector
    implements MembersInjector<NovelSettingEditActivity> {
  private final Provider<NovelSettingEditPresenter> mPresenterProvider;

  public NovelSettingEditActivity_MembersInjector(
      Provider<NovelSettingEditPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory equivalent to the public constructor.
   */
  public static MembersInjector<NovelSettingEditActivity> create(
      Provider<NovelSettingEditPresenter> mPresenterProvider) {
    return new NovelSettingEditActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NovelSettingEditActivity instance) {
    // A null activity is refused before the provider is consulted, so no presenter is built for
    // nothing.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
