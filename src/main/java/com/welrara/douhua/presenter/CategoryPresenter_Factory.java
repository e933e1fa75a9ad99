/*
 * Creates CategoryPresenter objects: get() builds one with the no-argument constructor and passes
 * it to the stored MembersInjector, which fills its injected fields before returning it.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CategoryPresenter_Factory implements Factory<CategoryPresenter> {
  private final MembersInjector<CategoryPresenter> categoryPresenterMembersInjector;

  public CategoryPresenter_Factory(
      MembersInjector<CategoryPresenter> categoryPresenterMembersInjector) {
    this.categoryPresenterMembersInjector = categoryPresenterMembersInjector;
  }

  @Override
  public CategoryPresenter get() {
    // Nothing is cached: every get() returns a new, fully injected presenter.
    return MembersInjectors.injectMembers(categoryPresenterMembersInjector, new CategoryPresenter());
  }

  public static Factory<CategoryPresenter> create(
      MembersInjector<CategoryPresenter> categoryPresenterMembersInjector) {
    return new CategoryPresenter_Factory(categoryPresenterMembersInjector);
  }
}
