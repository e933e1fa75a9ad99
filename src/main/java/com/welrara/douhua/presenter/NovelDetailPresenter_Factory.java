/*
 * Produces NovelDetailPresenter instances in two steps: a plain no-argument construction, then
 * injection through the MembersInjector given at creation time. The factory keeps no state besides
 * that injector, so each get() builds an independent presenter.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class NovelDetailPresenter_Factory implements Factory<NovelDetailPresenter> {
  private final MembersInjector<NovelDetailPresenter> novelDetailPresenterMembersInjector;

  public NovelDetailPresenter_Factory(
      MembersInjector<NovelDetailPresenter> novelDetailPresenterMembersInjector) {
    this.novelDetailPresenterMembersInjector = novelDetailPresenterMembersInjector;
  }

  @Override
  public NovelDetailPresenter get() {
    // Construction alone leaves the injected fields unset; the injector runs on the new object
    // before the object is handed back.
    return MembersInjectors.injectMembers(
        novelDetailPresenterMembersInjector, new NovelDetailPresenter());
  }

  public static Factory<NovelDetailPresenter> create(
      MembersInjector<NovelDetailPresenter> novelDetailPresenterMembersInjector) {
    return new NovelDetailPresenter_Factory(novelDetailPresenterMembersInjector);
  }
}
