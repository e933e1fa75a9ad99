/*
 * Gives Dagger a fresh WriteMainPresenter on each get call, built with its no-argument constructor
 * and injected before return.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WriteMainPresenter_Factory implements Factory<WriteMainPresenter> {
  private final MembersInjector<WriteMainPresenter> writeMainPresenterMembersInjector;

  public WriteMainPresenter_Factory(
      MembersInjector<WriteMainPresenter> writeMainPresenterMembersInjector) {
    this.writeMainPresenterMembersInjector = writeMainPresenterMembersInjector;
  }

  @Override
  public WriteMainPresenter get() {
    // The presenter's constructor runs before its fields are injected, and the same object the
    // injector filled is what get returns.
    return MembersInjectors.injectMembers(
        writeMainPresenterMembersInjector, new WriteMainPresenter());
  }

  public static Factory<WriteMainPresenter> create(
      MembersInjector<WriteMainPresenter> writeMainPresenterMembersInjector) {
    return new WriteMainPresenter_Factory(writeMainPresenterMembersInjector);
  }
}
