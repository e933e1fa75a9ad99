/*
 * Creates CreateNovelStepThreePresenter objects on demand for Dagger: each is built through its
 * no-argument constructor, then passed through the held members injector so its dependencies are
 * in place before any caller sees it.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CreateNovelStepThreePresenter_Factory
    implements Factory<CreateNovelStepThreePresenter> {
  private final MembersInjector<CreateNovelStepThreePresenter>
      createNovelStepThreePresenterMembersInjector;

  public CreateNovelStepThreePresenter_Factory(
      MembersInjector<CreateNovelStepThreePresenter> createNovelStepThreePresenterMembersInjector) {
    this.createNovelStepThreePresenterMembersInjector =
        createNovelStepThreePresenterMembersInjector;
  }

  @Override
  public CreateNovelStepThreePresenter get() {
    // No caching happens here; two get calls give two distinct presenters, each injected
    // separately.
    return MembersInjectors.injectMembers(
        createNovelStepThreePresenterMembersInjector, new CreateNovelStepThreePresenter());
  }

  public static Factory<CreateNovelStepThreePresenter> create(
      MembersInjector<CreateNovelStepThreePresenter>
          createNovelStepThreePresenterMembersInjector) {
    // create only wraps the constructor, so both paths give an equivalent factory.
    return new CreateNovelStepThreePresenter_Factory(createNovelStepThreePresenterMembersInjector);
  }
}
