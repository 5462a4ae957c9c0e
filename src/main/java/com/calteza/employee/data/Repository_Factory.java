/*
 * Dagger factory that builds a Repository from a ThriveApi and a SessionStore. create keeps the
 * two providers, and each get call pulls one value from each provider and passes them to
 * newInstance, which runs the constructor.
 */
package com.calteza.employee.data;

import dagger.internal.Factory;
import dagger.internal.Provider;

public final class Repository_Factory implements Factory<Repository> {
  private final Provider<ThriveApi> apiProvider;

  private final Provider<SessionStore> storeProvider;

  private Repository_Factory(Provider<ThriveApi> apiProvider,
      Provider<SessionStore> storeProvider) {
    this.apiProvider = apiProvider;
    this.storeProvider = storeProvider;
  }

  @Override
  public Repository get() {
    // Nothing is cached here, so every get call constructs a new Repository.
    return newInstance(apiProvider.get(), storeProvider.get());
  }

  public static Repository_Factory create(Provider<ThriveApi> apiProvider,
      Provider<SessionStore> storeProvider) {
    return new Repository_Factory(apiProvider, storeProvider);
  }

  public static Repository newInstance(ThriveApi api, SessionStore store) {
    return new Repository(api, store);
  }
}
