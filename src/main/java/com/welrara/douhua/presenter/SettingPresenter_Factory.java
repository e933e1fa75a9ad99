/*
 * Produces SettingPresenter instances: get() calls the no-argument constructor and then applies
 * the stored members injector, which fills the presenter's fields. The factory's only state is
 * that injector.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SettingPresenter_Factory implements Factory<SettingPresenter> {
  private final MembersInjector<SettingPresenter> settingPresenterMembersInjector;

  public SettingPresenter_Factory(
      MembersInjector<SettingPresenter> settingPresenterMembersInjector) {
    this.settingPresenterMembersInjector = settingPresenterMembersInjector;
  }

  @Override
  public SettingPresenter get() {
    // Each call injects and returns its own new presenter; no instance is reused between calls.
    return MembersInjectors.injectMembers(
        settingPresenterMembersInjector, new SettingPresenter());
  }

  public static Factory<SettingPresenter> create(
      MembersInjector<SettingPresenter> settingPresenterMembersInjector) {
    return new SettingPresenter_Factory(settingPresenterMembersInjector);
  }
}
