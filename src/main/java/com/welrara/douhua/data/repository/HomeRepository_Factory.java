/*
 * Dagger factory held as a single-constant enum; every get() builds a new HomeRepository, and
 * create() returns INSTANCE.
 */
package com.welrara.douhua.data.repository;

import dagger.internal.Factory;

public enum HomeRepository_Factory implements Factory<HomeRepository> {
  INSTANCE;

  @Override
  public HomeRepository get() {
    return new HomeRepository();
  }

  public static Factory<HomeRepository> create() {
    return INSTANCE;
  }
}
