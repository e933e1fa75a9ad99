/*
 * Creates NovelPresenter objects by calling the no-argument constructor and then running the
 * stored members injector on the result. The service and other injected fields are therefore set
 * before the caller receives the presenter.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelPresenter_Factory implements Factory<NovelPresenter> {
  private final MembersInjector<NovelPresenter> novelPresenterMembersInjector;

  public NovelPresenter_Factory(MembersInjector<NovelPresenter> novelPresenterMembersInjector) {
    this.novelPresenterMembersInjector = novelPresenterMembersInjector;
  }

  @Override
  public NovelPresenter get() {
    // The injector fills the fields of this fresh instance, and that same instance is returned;
    // nothing is cached between calls.
    return MembersInjectors.injectMembers(novelPresenterMembersInjector, new NovelPresenter());
  }

  public static Factory<NovelPresenter> create(
      MembersInjector<NovelPresenter> novelPresenterMembersInjector) {
    return new NovelPresenter_Factory(novelPresenterMembersInjector);
  }
}
