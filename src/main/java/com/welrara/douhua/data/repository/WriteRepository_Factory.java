/*
 * Dagger factory held as a single-constant enum; every get() builds a new WriteRepository, and
 * create() returns INSTANCE.
 */
package com.welrara.douhua.data.repository;

import dagger.internal.Factory;

public enum WriteRepository_Factory implements Factory<WriteRepository> {
  INSTANCE;

  @Override
  public WriteRepository get() {
    return new WriteRepository();
  }

  public static Factory<WriteRepository> create() {
    return INSTANCE;
  }
}
