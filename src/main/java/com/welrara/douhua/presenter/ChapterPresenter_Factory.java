/*
 * Creates ChapterPresenter objects: get() builds one with the no-argument constructor and passes
 * it to the stored MembersInjector, which fills its injected fields before returning it.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class ChapterPresenter_Factory implements Factory<ChapterPresenter> {
  private final MembersInjector<ChapterPresenter> chapterPresenterMembersInjector;

  public ChapterPresenter_Factory(
      MembersInjector<ChapterPresenter> chapterPresenterMembersInjector) {
    this.chapterPresenterMembersInjector = chapterPresenterMembersInjector;
  }

  @Override
  public ChapterPresenter get() {
    // Nothing is cached: every get() returns a new, fully injected presenter.
    return MembersInjectors.injectMembers(chapterPresenterMembersInjector, new ChapterPresenter());
  }

  public static Factory<ChapterPresenter> create(
      MembersInjector<ChapterPresenter> chapterPresenterMembersInjector) {
    return new ChapterPresenter_Factory(chapterPresenterMembersInjector);
  }
}
