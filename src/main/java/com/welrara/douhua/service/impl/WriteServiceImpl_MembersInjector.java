/*
 * Sets the repository field of a WriteServiceImpl from a Provider<WriteRepository>;
 * WriteServiceImpl_Factory invokes it right after it constructs each instance.
 */
package com.welrara.douhua.service.impl;

import com.welrara.douhua.data.repository.WriteRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WriteServiceImpl_MembersInjector implements MembersInjector<WriteServiceImpl> {
  private final Provider<WriteRepository> repositoryProvider;

  public WriteServiceImpl_MembersInjector(Provider<WriteRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<WriteServiceImpl> create(
      Provider<WriteRepository> repositoryProvider) {
    return new WriteServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(WriteServiceImpl instance) {
    // A null instance is refused with a NullPointerException and a descriptive message rather than
    // failing on the assignment.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is queried once per injection, so whether WriteRepository is shared across
    // services is decided by the provider's binding.
    instance.repository = repositoryProvider.get();
  }
}
