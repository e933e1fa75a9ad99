/*
 * Builds NotifyPresenter objects: each get() calls the no-argument constructor and then passes the
 * new object to the stored members injector. The injector sets the presenter's fields before the
 * object is returned.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NotifyPresenter_Factory implements Factory<NotifyPresenter> {
  private final MembersInjector<NotifyPresenter> notifyPresenterMembersInjector;

  public NotifyPresenter_Factory(MembersInjector<NotifyPresenter> notifyPresenterMembersInjector) {
    this.notifyPresenterMembersInjector = notifyPresenterMembersInjector;
  }

  @Override
  public NotifyPresenter get() {
    // The helper applies the injector to the new instance and returns that same instance, so every
    // call yields a fresh presenter with its fields filled.
    return MembersInjectors.injectMembers(notifyPresenterMembersInjector, new NotifyPresenter());
  }

  public static Factory<NotifyPresenter> create(
      MembersInjector<NotifyPresenter> notifyPresenterMembersInjector) {
    return new NotifyPresenter_Factory(notifyPresenterMembersInjector);
  }
}
