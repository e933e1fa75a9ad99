/*
 * Creates AppreciatePresenter objects: get() constructs one with the no-argument constructor and
 * passes it to the stored MembersInjector, which sets its injected fields before the presenter is
 * returned.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class AppreciatePresenter_Factory implements Factory<AppreciatePresenter> {
  private final MembersInjector<AppreciatePresenter> appreciatePresenterMembersInjector;

  public AppreciatePresenter_Factory(
      MembersInjector<AppreciatePresenter> appreciatePresenterMembersInjector) {
    this.appreciatePresenterMembersInjector = appreciatePresenterMembersInjector;
  }

  @Override
  public AppreciatePresenter get() {
    // No caching here: every get() yields a new, fully injected presenter.
    return MembersInjectors.injectMembers(appreciatePresenterMembersInjector, new AppreciatePresenter());
  }

  public static Factory<AppreciatePresenter> create(
      MembersInjector<AppreciatePresenter> appreciatePresenterMembersInjector) {
    return new AppreciatePresenter_Factory(appreciatePresenterMembersInjector);
  }
}
