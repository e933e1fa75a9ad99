/*
 * Generic injector for BaseImpMvpActivity. It writes a presenter of the activity's own type T,
 * which is bounded by BasePresenter, into mPresenter, so one class serves every presenter type.
 */
package com.welrara.douhua.ui.activity.base;

import com.welrara.base.presenter.BasePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseImpMvpActivity_MembersInjector<T extends BasePresenter<?>>
    implements MembersInjector<BaseImpMvpActivity<T>> {
  private final Provider<T> mPresenterProvider;

  public BaseImpMvpActivity_MembersInjector(Provider<T> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Type parameter is inferred from the provider passed in.
   */
  public static <T extends BasePresenter<?>> MembersInjector<BaseImpMvpActivity<T>> create(
      Provider<T> mPresenterProvider) {
    return new BaseImpMvpActivity_MembersInjector<T>(mPresenterProvider);
  }

  @Override
  public void injectMembers(BaseImpMvpActivity<T> instance) {
    // Null instances are rejected before the provider runs.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
