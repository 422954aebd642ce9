/*
 * Builds a UserRepository from the App, a TaxiApi and a UserCache. create stores three providers.
 * get resolves them in the order app, backend, preferences and forwards the results to provide,
 * which calls the UserRepository constructor in that same argument order. Nothing is cached here,
 * so every get call constructs a fresh repository.
 */
package eu.syrelio.factory.app;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class AppServiceFactory implements dagger.internal.Factory<UserRepository> {
  private final javax.inject.Provider<App> appProvider;

  private final javax.inject.Provider<TaxiApi> backendProvider;

  private final javax.inject.Provider<UserCache> preferencesProvider;

  public AppServiceFactory(
      javax.inject.Provider<App> appProvider,
      javax.inject.Provider<TaxiApi> backendProvider,
      javax.inject.Provider<UserCache> preferencesProvider) {
    this.appProvider = appProvider;
    this.backendProvider = backendProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static AppServiceFactory create(
      javax.inject.Provider<App> appProvider,
      javax.inject.Provider<TaxiApi> backendProvider,
      javax.inject.Provider<UserCache> preferencesProvider) {
    return new AppServiceFactory(
        appProvider, backendProvider, preferencesProvider);
  }

  public static UserRepository provide(
          App app, TaxiApi api, UserCache preferences) {
    return new UserRepository(app, api, preferences);
  }

  @Override
  public UserRepository get() {
    // The argument order must match provide's parameters (App, TaxiApi, UserCache). The three
    // types differ, so a swapped order would fail to compile rather than silently mix up
    // dependencies.
    return provide(
        appProvider.get(), backendProvider.get(), preferencesProvider.get());
  }
}
