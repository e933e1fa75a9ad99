/*
 * Gives CreateNovelStepTwoActivity its presenter through Dagger's MembersInjector. The injector
 * holds one provider and, on every injectMembers call, assigns a presenter from it to the
 * activity's mPresenter field.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.CreateNovelStepTwoPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateNovelStepTwoActivity_MembersInjector
    implements MembersInjector<CreateNovelStepTwoActivity> {
  /**
   * Called once per injection, so injecting the same activity twice calls it twice.
   */
  private final Provider<CreateNovelStepTwoPresenter> mPresenterProvider;

  public CreateNovelStepTwoActivity_MembersInjector(
      Provider<CreateNovelStepTwoPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CreateNovelStepTwoActivity> create(
      Provider<CreateNovelStepTwoPresenter> mPresenterProvider) {
    return new CreateNovelStepTwoActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CreateNovelStepTwoActivity instance) {
    // Null targets fail immediately with a descriptive exception.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
