/*
 * Creates CommentDetailPresenter objects: get() builds one with the no-argument constructor and
 * passes it to the stored MembersInjector, which fills its injected fields before the presenter is
 * returned.
 */
package com.welrara.douhua.presenter;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class CommentDetailPresenter_Factory implements Factory<CommentDetailPresenter> {
  private final MembersInjector<CommentDetailPresenter> commentDetailPresenterMembersInjector;

  public CommentDetailPresenter_Factory(
      MembersInjector<CommentDetailPresenter> commentDetailPresenterMembersInjector) {
    this.commentDetailPresenterMembersInjector = commentDetailPresenterMembersInjector;
  }

  @Override
  public CommentDetailPresenter get() {
    // Nothing is cached here: every get() returns a new, fully injected presenter.
    return MembersInjectors.injectMembers(commentDetailPresenterMembersInjector, new CommentDetailPresenter());
  }

  public static Factory<CommentDetailPresenter> create(
      MembersInjector<CommentDetailPresenter> commentDetailPresenterMembersInjector) {
    return new CommentDetailPresenter_Factory(commentDetailPresenterMembersInjector);
  }
}
