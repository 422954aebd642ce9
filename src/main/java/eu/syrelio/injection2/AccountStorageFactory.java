package eu.syrelio.injection2;

import eu.syrelio.storage.AppPreferences;

/**
 * Builds the UserSessionManager from stored app preferences and a source of component builders.
 */
public final class AccountStorageFactory implements dagger.internal.Factory<UserSessionManager> {
  private final javax.inject.Provider<AppPreferences> appPreferencesProvider;

  private final javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider;

  public AccountStorageFactory(javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.componentBuilderProvider = componentBuilderProvider;
  }

  @Override
  public UserSessionManager get() {
    // Preferences are resolved here, but the builder provider is passed through unresolved, so the
    // manager decides when to obtain builders.
    return provide(appPreferencesProvider.get(), componentBuilderProvider);
  }

  public static AccountStorageFactory create(javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    return new AccountStorageFactory(appPreferencesProvider, componentBuilderProvider);
  }

  public static UserSessionManager provide(AppPreferences appPreferences,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    return new UserSessionManager(appPreferences, componentBuilderProvider);
  }
}
