/*
 * Builds ChapterListPresenter objects for Dagger: each request makes a new presenter with its
 * no-argument constructor and hands it to the stored members injector before returning it.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ChapterListPresenter_Factory implements Factory<ChapterListPresenter> {
  private final MembersInjector<ChapterListPresenter> chapterListPresenterMembersInjector;

  public ChapterListPresenter_Factory(
      MembersInjector<ChapterListPresenter> chapterListPresenterMembersInjector) {
    this.chapterListPresenterMembersInjector = chapterListPresenterMembersInjector;
  }

  @Override
  public ChapterListPresenter get() {
    // No instance is cached here, so every get call returns a fresh presenter whose fields the
    // injector has already filled.
    return MembersInjectors.injectMembers(
        chapterListPresenterMembersInjector, new ChapterListPresenter());
  }

  public static Factory<ChapterListPresenter> create(
      MembersInjector<ChapterListPresenter> chapterListPresenterMembersInjector) {
    return new ChapterListPresenter_Factory(chapterListPresenterMembersInjector);
  }
}
