/*
 * Supplies ReadPresenter instances: get() creates one with the no-argument constructor and runs
 * the MembersInjector passed to create or to the constructor on it. The presenter is returned only
 * after that.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ReadPresenter_Factory implements Factory<ReadPresenter> {
  private final MembersInjector<ReadPresenter> readPresenterMembersInjector;

  public ReadPresenter_Factory(MembersInjector<ReadPresenter> readPresenterMembersInjector) {
    this.readPresenterMembersInjector = readPresenterMembersInjector;
  }

  @Override
  public ReadPresenter get() {
    // Each call constructs and injects a separate presenter, and the injected object itself is
    // returned.
    return MembersInjectors.injectMembers(readPresenterMembersInjector, new ReadPresenter());
  }

  public static Factory<ReadPresenter> create(
      MembersInjector<ReadPresenter> readPresenterMembersInjector) {
    return new ReadPresenter_Factory(readPresenterMembersInjector);
  }
}
