/*
 * Dagger factory held as a single-constant enum; every get() builds a new MeRepository, and
 * create() returns INSTANCE.
 */
package com.welrara.douhua.data.repository;

import dagger.internal.Factory;

public enum MeRepository_Factory implements Factory<MeRepository> {
  INSTANCE;

  @Override
  public MeRepository get() {
    return new MeRepository();
  }

  public static Factory<MeRepository> create() {
    return INSTANCE;
  }
}
