/*
 * Supplies NovelSettingEditPresenter objects for Dagger, creating a new presenter with its
 * no-argument constructor on each get call and injecting its fields before handing it out.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelSettingEditPresenter_Factory implements Factory<NovelSettingEditPresenter> {
  private final MembersInjector<NovelSettingEditPresenter> novelSettingEditPresenterMembersInjector;

  public NovelSettingEditPresenter_Factory(
      MembersInjector<NovelSettingEditPresenter> novelSettingEditPresenterMembersInjector) {
    this.novelSettingEditPresenterMembersInjector = novelSettingEditPresenterMembersInjector;
  }

  @Override
  public NovelSettingEditPresenter get() {
    // Because the presenter's constructor runs before injection, any injected field read inside
    // that constructor has not been set yet.
    return MembersInjectors.injectMembers(
        novelSettingEditPresenterMembersInjector, new NovelSettingEditPresenter());
  }

  public static Factory<NovelSettingEditPresenter> create(
      MembersInjector<NovelSettingEditPresenter> novelSettingEditPresenterMembersInjector) {
    return new NovelSettingEditPresenter_Factory(novelSettingEditPresenterMembersInjector);
  }
}
