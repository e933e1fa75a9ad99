/*
 * Assigns the repository field of a NovelServiceImpl from a Provider<NovelRepository>;
 * NovelServiceImpl_Factory calls this on every instance it creates.
 */
package com.welrara.douhua.service.impl;

import com.welrara.douhua.data.repository.NovelRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NovelServiceImpl_MembersInjector implements MembersInjector<NovelServiceImpl> {
  private final Provider<NovelRepository> repositoryProvider;

  public NovelServiceImpl_MembersInjector(Provider<NovelRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<NovelServiceImpl> create(
      Provider<NovelRepository> repositoryProvider) {
    return new NovelServiceImpl_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(NovelServiceImpl instance) {
    // Injecting into null throws a NullPointerException straight away, with a message naming the
    // cause, before any provider call.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // A fresh get() per injection; whether every service shares one NovelRepository depends on how
    // the provider was set up.
    instance.repository = repositoryProvider.get();
  }
}
