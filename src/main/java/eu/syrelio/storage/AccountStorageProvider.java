/*
 * Dagger factory that builds an ApiConfigPreferences from a Context and a SharedPreferences. get()
 * resolves both providers and constructs a new instance on each call through the static provide().
 * Callers holding the two values can also use provide() directly, and create() only wraps the
 * providers.
 */
package eu.syrelio.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class AccountStorageProvider implements dagger.internal.Factory<ApiConfigPreferences> {
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public AccountStorageProvider(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public ApiConfigPreferences get() {
    return provide(contextProvider.get(), preferencesProvider.get());
  }

  public static AccountStorageProvider create(javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new AccountStorageProvider(contextProvider, preferencesProvider);
  }

  public static ApiConfigPreferences provide(Context context, SharedPreferences preferences) {
    return new ApiConfigPreferences(context, preferences);
  }
}
