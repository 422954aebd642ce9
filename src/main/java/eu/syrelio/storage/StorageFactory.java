/*
 * Dagger factory that wraps the SharedPreferences from its provider in a new AppPreferences on
 * each get(). It does this through the static provide(), which also works without a factory
 * instance.
 */
package eu.syrelio.storage;

import android.content.SharedPreferences;

public final class StorageFactory implements dagger.internal.Factory<AppPreferences> {
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  public StorageFactory(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppPreferences get() {
    return provide(preferencesProvider.get());
  }

  public static StorageFactory create(javax.inject.Provider<SharedPreferences> preferencesProvider) {
    return new StorageFactory(preferencesProvider);
  }

  public static AppPreferences provide(SharedPreferences preferences) {
    return new AppPreferences(preferences);
  }
}
