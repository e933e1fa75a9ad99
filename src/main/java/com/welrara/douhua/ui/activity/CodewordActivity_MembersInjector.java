package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.write.CodewordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodewordActivity_MembersInjector implements MembersInjector<CodewordActivity> {
  private final Provider<CodewordPresenter> mPresenterProvider;

  public CodewordActivity_MembersInjector(Provider<CodewordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<CodewordActivity> create(
      Provider<CodewordPresenter> mPresenterProvider) {
    return new CodewordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(CodewordActivity instance) {
    // Fails fast on null with a readable message. mPresenter is filled from the provider on each
    // call and must be present before CodewordActivity touches it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
