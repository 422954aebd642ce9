package eu.syrelio.injection2;

import eu.syrelio.storage.AppPreferences;

/**
 * Builds the UserSessionManager from stored app preferences and a source of component builders.
 */
public final class AccountStorageFactory implements h.b.e_2<UserSessionManager> {
  private final k.a.a<AppPreferences> appPreferencesProvider;

  private final k.a.a<ApplicationComponent.Builder> componentBuilderProvider;

  public AccountStorageFactory(k.a.a<AppPreferences> appPreferencesProvider,
      k.a.a<ApplicationComponent.Builder> componentBuilderProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.componentBuilderProvider = componentBuilderProvider;
  }

  @Override
  public UserSessionManager get() {
    // Preferences are resolved here, but the builder provider is passed through unresolved, so the
    // manager decides when to obtain builders.
    return provide(appPreferencesProvider.get(), componentBuilderProvider);
  }

  public static AccountStorageFactory create(k.a.a<AppPreferences> appPreferencesProvider,
      k.a.a<ApplicationComponent.Builder> componentBuilderProvider) {
    return new AccountStorageFactory(appPreferencesProvider, componentBuilderProvider);
  }

  public static UserSessionManager provide(AppPreferences appPreferences,
      k.a.a<ApplicationComponent.Builder> componentBuilderProvider) {
    return new UserSessionManager(appPreferences, componentBuilderProvider);
  }
}
