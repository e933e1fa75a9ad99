/*
 * Dagger factory that creates a CommentPresenter with its no-arg constructor and then runs the
 * supplied members injector on it. Injected fields are therefore set before get() returns, and
 * each call produces a separate presenter.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommentPresenter_Factory implements Factory<CommentPresenter> {
  private final MembersInjector<CommentPresenter> commentPresenterMembersInjector;

  public CommentPresenter_Factory(
      MembersInjector<CommentPresenter> commentPresenterMembersInjector) {
    this.commentPresenterMembersInjector = commentPresenterMembersInjector;
  }

  @Override
  public CommentPresenter get() {
    // The injector runs on the freshly built instance, and the injected object is what gets
    // returned.
    return MembersInjectors.injectMembers(commentPresenterMembersInjector, new CommentPresenter());
  }

  public static Factory<CommentPresenter> create(
      MembersInjector<CommentPresenter> commentPresenterMembersInjector) {
    return new CommentPresenter_Factory(commentPresenterMembersInjector);
  }
}
