/*
 * Dagger factory for SharedPreferencesTokenStorage: get() takes the current SharedPreferences from
 * its provider and wraps it in a new storage object on every call via the static provide().
 * create() only stores the provider.
 */
package eu.syrelio.storage;

import android.content.SharedPreferences;

public final class SharedPreferencesTokenStorageFactory implements dagger.internal.Factory<SharedPreferencesTokenStorage> {
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public SharedPreferencesTokenStorageFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferencesTokenStorage get() {
    return provide(preferencesProvider.get());
  }

  public static SharedPreferencesTokenStorageFactory create(
      javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesTokenStorageFactory(preferencesProvider);
  }

  public static SharedPreferencesTokenStorage provide(SharedPreferences preferences) {
    return new SharedPreferencesTokenStorage(preferences);
  }
}
