/*
 * Dagger factory that makes an AppViewModel from a Repository. create keeps the provider, and each
 * get call reads it once and hands the value to newInstance, which calls the constructor.
 */
package com.calteza.employee.ui;

import com.calteza.employee.data.Repository;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class AppViewModel_Factory implements Factory<AppViewModel> {
  private final Provider<Repository> repositoryProvider;

  private AppViewModel_Factory(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AppViewModel get() {
    // No instance is kept, so each call returns a new view model.
    return newInstance(repositoryProvider.get());
  }

  public static AppViewModel_Factory create(Provider<Repository> repositoryProvider) {
    return new AppViewModel_Factory(repositoryProvider);
  }

  public static AppViewModel newInstance(Repository repository) {
    return new AppViewModel(repository);
  }
}
