/*
 * Supplies CodewordPresenter instances for Dagger by constructing one with the no-argument
 * constructor and running the stored members injector on it.
 */
package com.welrara.douhua.presenter.write;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CodewordPresenter_Factory implements Factory<CodewordPresenter> {
  private final MembersInjector<CodewordPresenter> codewordPresenterMembersInjector;

  public CodewordPresenter_Factory(
      MembersInjector<CodewordPresenter> codewordPresenterMembersInjector) {
    this.codewordPresenterMembersInjector = codewordPresenterMembersInjector;
  }

  @Override
  public CodewordPresenter get() {
    // MembersInjectors.injectMembers returns the same presenter it was given, now injected;
    // nothing is cached, so each get call yields a new object.
    return MembersInjectors.injectMembers(
        codewordPresenterMembersInjector, new CodewordPresenter());
  }

  public static Factory<CodewordPresenter> create(
      MembersInjector<CodewordPresenter> codewordPresenterMembersInjector) {
    return new CodewordPresenter_Factory(codewordPresenterMembersInjector);
  }
}
