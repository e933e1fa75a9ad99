/*
 * Creates NovelServiceImpl instances on demand: get() calls the no-argument constructor and feeds
 * the result to the stored MembersInjector, so its repository is already assigned when handed out.
 */
package com.welrara.douhua.service.impl;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelServiceImpl_Factory implements Factory<NovelServiceImpl> {
  private final MembersInjector<NovelServiceImpl> novelServiceImplMembersInjector;

  public NovelServiceImpl_Factory(
      MembersInjector<NovelServiceImpl> novelServiceImplMembersInjector) {
    this.novelServiceImplMembersInjector = novelServiceImplMembersInjector;
  }

  @Override
  public NovelServiceImpl get() {
    // The instance passed in is the one returned, after its members are injected, so each get()
    // yields a separate object.
    return MembersInjectors.injectMembers(
        novelServiceImplMembersInjector, new NovelServiceImpl());
  }

  public static Factory<NovelServiceImpl> create(
      MembersInjector<NovelServiceImpl> novelServiceImplMembersInjector) {
    return new NovelServiceImpl_Factory(novelServiceImplMembersInjector);
  }
}
