/*
 * Builds SearchNovelPresenter objects by constructing one with no arguments and passing it to the
 * members injector captured at creation. The injector sets the presenter's fields, and the same
 * object is returned. Each get() repeats both steps for a new presenter.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SearchNovelPresenter_Factory implements Factory<SearchNovelPresenter> {
  private final MembersInjector<SearchNovelPresenter> searchNovelPresenterMembersInjector;

  public SearchNovelPresenter_Factory(
      MembersInjector<SearchNovelPresenter> searchNovelPresenterMembersInjector) {
    this.searchNovelPresenterMembersInjector = searchNovelPresenterMembersInjector;
  }

  @Override
  public SearchNovelPresenter get() {
    // The injection step is what gives the new presenter its fields; the constructor by itself
    // leaves them unset.
    return MembersInjectors.injectMembers(
        searchNovelPresenterMembersInjector, new SearchNovelPresenter());
  }

  public static Factory<SearchNovelPresenter> create(
      MembersInjector<SearchNovelPresenter> searchNovelPresenterMembersInjector) {
    return new SearchNovelPresenter_Factory(searchNovelPresenterMembersInjector);
  }
}
