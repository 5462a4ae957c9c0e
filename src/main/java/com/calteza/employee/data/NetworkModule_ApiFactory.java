package com.calteza.employee.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class NetworkModule_ApiFactory implements Factory<ThriveApi> {
  private final Provider<SessionStore> storeProvider;

  private NetworkModule_ApiFactory(Provider<SessionStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public ThriveApi get() {
    // No instance is kept here; every get() asks the module for a new ThriveApi.
    return api(storeProvider.get());
  }

  public static NetworkModule_ApiFactory create(Provider<SessionStore> storeProvider) {
    return new NetworkModule_ApiFactory(storeProvider);
  }

  public static ThriveApi api(SessionStore store) {
    // checkNotNullFromProvides throws if the module's api method returns null, so no null
    // ThriveApi is ever injected.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.api(store));
  }
}
