/*
 * Hands Dagger new NovelSettingPresenter instances, each constructed with the no-argument
 * constructor and then injected through the stored members injector.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelSettingPresenter_Factory implements Factory<NovelSettingPresenter> {
  private final MembersInjector<NovelSettingPresenter> novelSettingPresenterMembersInjector;

  public NovelSettingPresenter_Factory(
      MembersInjector<NovelSettingPresenter> novelSettingPresenterMembersInjector) {
    this.novelSettingPresenterMembersInjector = novelSettingPresenterMembersInjector;
  }

  @Override
  public NovelSettingPresenter get() {
    // The injected presenter is the return value; there is no caching, so every get call builds
    // and injects a separate object.
    return MembersInjectors.injectMembers(
        novelSettingPresenterMembersInjector, new NovelSettingPresenter());
  }

  public static Factory<NovelSettingPresenter> create(
      MembersInjector<NovelSettingPresenter> novelSettingPresenterMembersInjector) {
    return new NovelSettingPresenter_Factory(novelSettingPresenterMembersInjector);
  }
}
