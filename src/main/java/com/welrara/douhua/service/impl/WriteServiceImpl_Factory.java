/*
 * Hands out WriteServiceImpl objects: get() news one up with no arguments and runs the held
 * MembersInjector on it, so the repository is in place before the caller receives it.
 */
package com.welrara.douhua.service.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class WriteServiceImpl_Factory implements Factory<WriteServiceImpl> {
  private final MembersInjector<WriteServiceImpl> writeServiceImplMembersInjector;

  public WriteServiceImpl_Factory(
      MembersInjector<WriteServiceImpl> writeServiceImplMembersInjector) {
    this.writeServiceImplMembersInjector = writeServiceImplMembersInjector;
  }

  @Override
  public WriteServiceImpl get() {
    // The injector helper returns the same object after injecting it, so every get() produces a
    // distinct, fully injected instance.
    return MembersInjectors.injectMembers(
        writeServiceImplMembersInjector, new WriteServiceImpl());
  }

  public static Factory<WriteServiceImpl> create(
      MembersInjector<WriteServiceImpl> writeServiceImplMembersInjector) {
    return new WriteServiceImpl_Factory(writeServiceImplMembersInjector);
  }
}
