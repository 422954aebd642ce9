/*
 * Builds a UserSessionManager for Dagger from app preferences, the legacy token storage and a
 * provider of ApplicationComponent builders. get() resolves the first two providers on each call
 * but passes the builder provider on unresolved, so the manager decides when and how often a
 * builder is obtained. create() only wraps the three providers, and the static provide() does the
 * construction without needing a factory instance.
 */
package eu.syrelio.injection2;

import eu.syrelio.storage.AppPreferences;
import eu.syrelio.storage.LegacyTokenStorage;

public final class AccountStorageFactory implements dagger.internal.Factory<UserSessionManager> {
  private final javax.inject.Provider<AppPreferences> appPreferencesProvider;

  private final javax.inject.Provider<LegacyTokenStorage> sessionTokensProvider;

  private final javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider;

  public AccountStorageFactory(javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<LegacyTokenStorage> sessionTokensProvider,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    this.appPreferencesProvider = appPreferencesProvider;
    this.sessionTokensProvider = sessionTokensProvider;
    this.componentBuilderProvider = componentBuilderProvider;
  }

  @Override
  public UserSessionManager get() {
    // Each call constructs a new UserSessionManager; the preferences and token storage are
    // whatever their providers return at that moment.
    return provide(appPreferencesProvider.get(), sessionTokensProvider.get(), componentBuilderProvider);
  }

  public static AccountStorageFactory create(javax.inject.Provider<AppPreferences> appPreferencesProvider,
      javax.inject.Provider<LegacyTokenStorage> sessionTokensProvider,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    return new AccountStorageFactory(appPreferencesProvider, sessionTokensProvider, componentBuilderProvider);
  }

  public static UserSessionManager provide(AppPreferences appPreferences, LegacyTokenStorage sessionTokens,
      javax.inject.Provider<ApplicationComponent.Builder> componentBuilderProvider) {
    return new UserSessionManager(appPreferences, sessionTokens, componentBuilderProvider);
  }
}
