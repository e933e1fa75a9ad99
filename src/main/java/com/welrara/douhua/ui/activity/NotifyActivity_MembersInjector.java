/*
 * Fills NotifyActivity's mPresenter from a NotifyPresenter provider held since construction. Each
 * injectMembers call performs one provider lookup and one field assignment.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.NotifyPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotifyActivity_MembersInjector implements MembersInjector<NotifyActivity> {
  private final Provider<NotifyPresenter> mPresenterProvider;

  public NotifyActivity_MembersInjector(Provider<NotifyPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Static factory that returns the same result as calling the constructor directly.
   */
  public static MembersInjector<NotifyActivity> create(
      Provider<NotifyPresenter> mPresenterProvider) {
    return new NotifyActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NotifyActivity instance) {
    // The provider is not touched when the target is null.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
