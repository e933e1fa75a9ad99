/*
 * Creates FriendPresenter objects: get() builds one with the no-argument constructor and passes it
 * to the stored MembersInjector, which fills its injected fields before returning it.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class FriendPresenter_Factory implements Factory<FriendPresenter> {
  private final MembersInjector<FriendPresenter> friendPresenterMembersInjector;

  public FriendPresenter_Factory(
      MembersInjector<FriendPresenter> friendPresenterMembersInjector) {
    this.friendPresenterMembersInjector = friendPresenterMembersInjector;
  }

  @Override
  public FriendPresenter get() {
    // Nothing is cached: every get() returns a new, injected presenter.
    return MembersInjectors.injectMembers(friendPresenterMembersInjector, new FriendPresenter());
  }

  public static Factory<FriendPresenter> create(
      MembersInjector<FriendPresenter> friendPresenterMembersInjector) {
    return new FriendPresenter_Factory(friendPresenterMembersInjector);
  }
}
