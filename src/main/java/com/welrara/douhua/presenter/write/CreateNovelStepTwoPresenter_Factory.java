/*
 * Produces CreateNovelStepTwoPresenter instances for Dagger: every get call constructs a new
 * presenter with the no-argument constructor and runs the stored members injector on it before
 * returning it.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CreateNovelStepTwoPresenter_Factory
    implements Factory<CreateNovelStepTwoPresenter> {
  private final MembersInjector<CreateNovelStepTwoPresenter>
      createNovelStepTwoPresenterMembersInjector;

  public CreateNovelStepTwoPresenter_Factory(
      MembersInjector<CreateNovelStepTwoPresenter> createNovelStepTwoPresenterMembersInjector) {
    this.createNovelStepTwoPresenterMembersInjector = createNovelStepTwoPresenterMembersInjector;
  }

  @Override
  public CreateNovelStepTwoPresenter get() {
    // The injector receives the presenter right after construction, so code in the presenter's
    // constructor runs before its injected fields are set.
    return MembersInjectors.injectMembers(
        createNovelStepTwoPresenterMembersInjector, new CreateNovelStepTwoPresenter());
  }

  public static Factory<CreateNovelStepTwoPresenter> create(
      MembersInjector<CreateNovelStepTwoPresenter> createNovelStepTwoPresenterMembersInjector) {
    return new CreateNovelStepTwoPresenter_Factory(createNovelStepTwoPresenterMembersInjector);
  }
}
