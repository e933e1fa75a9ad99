/*
 * Supplies ready HomeServiceImpl instances: get() builds one with the no-argument constructor and
 * runs the held MembersInjector on it, so its repository is set before any caller sees the object.
 */
package com.welrara.douhua.service.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class HomeServiceImpl_Factory implements Factory<HomeServiceImpl> {
  private final MembersInjector<HomeServiceImpl> homeServiceImplMembersInjector;

  public HomeServiceImpl_Factory(MembersInjector<HomeServiceImpl> homeServiceImplMembersInjector) {
    this.homeServiceImplMembersInjector = homeServiceImplMembersInjector;
  }

  @Override
  public HomeServiceImpl get() {
    // MembersInjectors.injectMembers hands back the same object it injected, so each call returns
    // a fresh, already injected instance.
    return MembersInjectors.injectMembers(
        homeServiceImplMembersInjector, new HomeServiceImpl());
  }

  public static Factory<HomeServiceImpl> create(
      MembersInjector<HomeServiceImpl> homeServiceImplMembersInjector) {
    return new HomeServiceImpl_Factory(homeServiceImplMembersInjector);
  }
}
