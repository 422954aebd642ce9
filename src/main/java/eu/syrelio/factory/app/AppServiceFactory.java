package eu.syrelio.factory.app;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class AppServiceFactory implements h.b.e_2<UserRepository> {
  private final k.a.a<App> appProvider;

  private final k.a.a<TaxiApi> backendProvider;

  private final k.a.a<UserCache> preferencesProvider;

  public AppServiceFactory(
      k.a.a<App> appProvider,
      k.a.a<TaxiApi> backendProvider,
      k.a.a<UserCache> preferencesProvider) {
    this.appProvider = appProvider;
    this.backendProvider = backendProvider;
    this.preferencesProvider = preferencesProvider;
  }

  public static AppServiceFactory create(
      k.a.a<App> appProvider,
      k.a.a<TaxiApi> backendProvider,
      k.a.a<UserCache> preferencesProvider) {
    return new AppServiceFactory(
        appProvider, backendProvider, preferencesProvider);
  }

  public static UserRepository provide(
          App app, TaxiApi api, UserCache preferences) {
    return new UserRepository(app, api, preferences);
  }

  @Override
  public UserRepository get() {
    // Fetches app, backend and cache in constructor argument order on every call. Each call yields
    // a new UserRepository, so any sharing must come from the providers around it.
    return provide(
        appProvider.get(), backendProvider.get(), preferencesProvider.get());
  }
}
