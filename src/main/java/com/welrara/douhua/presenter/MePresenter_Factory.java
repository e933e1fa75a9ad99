/*
 * Creates MePresenter objects: get() builds one with the no-argument constructor and passes it to
 * the stored MembersInjector, which fills its injected fields before returning it.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MePresenter_Factory implements Factory<MePresenter> {
  private final MembersInjector<MePresenter> mePresenterMembersInjector;

  public MePresenter_Factory(MembersInjector<MePresenter> mePresenterMembersInjector) {
    this.mePresenterMembersInjector = mePresenterMembersInjector;
  }

  @Override
  public MePresenter get() {
    // Nothing is cached: every get() returns a new, injected presenter.
    return MembersInjectors.injectMembers(mePresenterMembersInjector, new MePresenter());
  }

  public static Factory<MePresenter> create(
      MembersInjector<MePresenter> mePresenterMembersInjector) {
    return new MePresenter_Factory(mePresenterMembersInjector);
  }
}
