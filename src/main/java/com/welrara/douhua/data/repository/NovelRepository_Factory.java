/*
 * Dagger factory held as a single-constant enum; every get() builds a new NovelRepository, and
 * create() returns INSTANCE.
 */
package com.welrara.douhua.data.repository;

import dagger.internal.Factory;

public enum NovelRepository_Factory implements Factory<NovelRepository> {
  INSTANCE;

  @Override
  public NovelRepository get() {
    return new NovelRepository();
  }

  public static Factory<NovelRepository> create() {
    return INSTANCE;
  }
}
