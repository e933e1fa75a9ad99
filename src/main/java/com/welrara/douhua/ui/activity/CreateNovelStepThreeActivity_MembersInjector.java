/*
 * Supplies CreateNovelStepThreeActivity with its presenter through Dagger's MembersInjector. The
 * provider is kept from construction, and each injectMembers call takes one presenter from it and
 * writes it into the activity's mPresenter field.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.CreateNovelStepThreePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNovelStepThreeActivity_MembersInjector
    implements MembersInjector<CreateNovelStepThreeActivity> {
  /**
   * Whether each get returns a new or a shared presenter depends on how this provider was bound.
   */
  private final Provider<CreateNovelStepThreePresenter> mPresenterProvider;

  public CreateNovelStepThreeActivity_MembersInjector(
      Provider<CreateNovelStepThreePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreateNovelStepThreeActivity> create(
      Provider<CreateNovelStepThreePresenter> mPresenterProvider) {
    return new CreateNovelStepThreeActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CreateNovelStepThreeActivity instance) {
    // A null target is rejected up front with a clear message instead of failing on the field
    // write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
