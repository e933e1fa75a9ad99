/*
 * Injects SearchActivity's mPresenter with a SearchNovelPresenter. The presenter comes from a
 * provider kept since construction, and one is fetched for each injectMembers call.
 */
package com.welrara.douhua.ui.activity;

import com.welrara.douhua.presenter.SearchNovelPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchActivity_MembersInjector implements MembersInjector<SearchActivity> {
  /**
   * Fixed for the injector's lifetime.
   */
  private final Provider<SearchNovelPresenter> mPresenterProvider;

  public SearchActivity_MembersInjector(Provider<SearchNovelPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchActivity> create(
      Provider<SearchNovelPresenter> mPresenterProvider) {
    return new SearchActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchActivity instance) {
    // A null activity throws before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mPresenter = mPresenterProvider.get();
  }
}
