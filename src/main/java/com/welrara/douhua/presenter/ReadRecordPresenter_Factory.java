/*
 * Makes ReadRecordPresenter instances: it constructs one with no arguments and then lets the
 * stored members injector set its dependency fields. The returned object is the one that was just
 * injected. The factory holds nothing but that injector, so repeated get() calls never share a
 * presenter.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReadRecordPresenter_Factory implements Factory<ReadRecordPresenter> {
  private final MembersInjector<ReadRecordPresenter> readRecordPresenterMembersInjector;

  public ReadRecordPresenter_Factory(
      MembersInjector<ReadRecordPresenter> readRecordPresenterMembersInjector) {
    this.readRecordPresenterMembersInjector = readRecordPresenterMembersInjector;
  }

  @Override
  public ReadRecordPresenter get() {
    // A presenter created by the constructor alone would lack its injected fields; the injection
    // step here fills them before return.
    return MembersInjectors.injectMembers(
        readRecordPresenterMembersInjector, new ReadRecordPresenter());
  }

  public static Factory<ReadRecordPresenter> create(
      MembersInjector<ReadRecordPresenter> readRecordPresenterMembersInjector) {
    return new ReadRecordPresenter_Factory(readRecordPresenterMembersInjector);
  }
}
