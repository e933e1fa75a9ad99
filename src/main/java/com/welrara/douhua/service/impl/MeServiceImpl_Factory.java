/*
 * Produces MeServiceImpl objects: get() constructs one with no arguments, then passes it through
 * the stored MembersInjector so the repository field is filled before it is returned.
 */
package com.welrara.douhua.service.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class MeServiceImpl_Factory implements Factory<MeServiceImpl> {
  private final MembersInjector<MeServiceImpl> meServiceImplMembersInjector;

  public MeServiceImpl_Factory(MembersInjector<MeServiceImpl> meServiceImplMembersInjector) {
    this.meServiceImplMembersInjector = meServiceImplMembersInjector;
  }

  @Override
  public MeServiceImpl get() {
    // The helper returns the very instance it was given after injection, so a new MeServiceImpl
    // comes back on every call.
    return MembersInjectors.injectMembers(
        meServiceImplMembersInjector, new MeServiceImpl());
  }

  public static Factory<MeServiceImpl> create(
      MembersInjector<MeServiceImpl> meServiceImplMembersInjector) {
    return new MeServiceImpl_Factory(meServiceImplMembersInjector);
  }
}
