/*
 * Writes the repository field of a HomeServiceImpl from a Provider<HomeRepository>;
 * HomeServiceImpl_Factory runs it on each instance it builds.
 */
package com.welrara.douhua.service.impl;

import com.welrara.douhua.data.repository.HomeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeServiceImpl_MembersInjector implements MembersInjector<HomeServiceImpl> {
  private final Provider<HomeRepository> repositoryProvider;

  public HomeServiceImpl_MembersInjector(Provider<HomeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<HomeServiceImpl> create(Provider<HomeRepository> repositoryProvider) {
    return new HomeServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(HomeServiceImpl instance) {
    // A null target fails at once with a NullPointerException and a clear message instead of
    // failing on the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked again on every injection, so whether services share one repository
    // depends on how that provider is bound.
    instance.repository = repositoryProvider.get();
  }
}
