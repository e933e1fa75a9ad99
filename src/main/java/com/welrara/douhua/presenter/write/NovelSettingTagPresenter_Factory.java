/*
 * Makes NovelSettingTagPresenter objects for Dagger: a new presenter is created with its
 * no-argument constructor on every get call and passed to the stored members injector before being
 * returned.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelSettingTagPresenter_Factory implements Factory<NovelSettingTagPresenter> {
  private final MembersInjector<NovelSettingTagPresenter> novelSettingTagPresenterMembersInjector;

  public NovelSettingTagPresenter_Factory(
      MembersInjector<NovelSettingTagPresenter> novelSettingTagPresenterMembersInjector) {
    this.novelSettingTagPresenterMembersInjector = novelSettingTagPresenterMembersInjector;
  }

  @Override
  public NovelSettingTagPresenter get() {
    return MembersInjectors.injectMembers(
        novelSettingTagPresenterMembersInjector, new NovelSettingTagPresenter());
  }

  public static Factory<NovelSettingTagPresenter> create(
      MembersInjector<NovelSettingTagPresenter> novelSettingTagPresenterMembersInjector) {
    // The static create method only calls the constructor, so it and direct construction yield the
    // same kind of factory.
    return new NovelSettingTagPresenter_Factory(novelSettingTagPresenterMembersInjector);
  }
}
