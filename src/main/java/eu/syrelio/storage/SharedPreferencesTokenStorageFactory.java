package eu.syrelio.storage;

import android.content.SharedPreferences;

/**
 * Creates a fresh SharedPreferencesTokenStorage on every get(). Instances over the same
 * preferences see each other's writes.
 */
public final class SharedPreferencesTokenStorageFactory implements h.b.e_2<SharedPreferencesTokenStorage> {
  private final k.a.a<SharedPreferences> preferencesProvider;

  public SharedPreferencesTokenStorageFactory(k.a.a<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SharedPreferencesTokenStorage get() {
    return provide(preferencesProvider.get());
  }

  public static SharedPreferencesTokenStorageFactory create(
      k.a.a<SharedPreferences> preferencesProvider) {
    return new SharedPreferencesTokenStorageFactory(preferencesProvider);
  }

  public static SharedPreferencesTokenStorage provide(SharedPreferences preferences) {
    return new SharedPreferencesTokenStorage(preferences);
  }
}
