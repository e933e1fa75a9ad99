/*
 * Fills the repository field of a MeServiceImpl from a Provider<MeRepository>;
 * MeServiceImpl_Factory applies it right after construction.
 */
package com.welrara.douhua.service.impl;

import com.welrara.douhua.data.repository.MeRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MeServiceImpl_MembersInjector implements MembersInjector<MeServiceImpl> {
  private final Provider<MeRepository> repositoryProvider;

  public MeServiceImpl_MembersInjector(Provider<MeRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<MeServiceImpl> create(Provider<MeRepository> repositoryProvider) {
    return new MeServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(MeServiceImpl instance) {
    // Null targets are rejected with a NullPointerException before the provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() runs on each injection, so sharing of the MeRepository between instances is decided by
    // the provider's binding, not here.
    instance.repository = repositoryProvider.get();
  }
}
