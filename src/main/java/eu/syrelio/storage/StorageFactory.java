package eu.syrelio.storage;

import android.content.SharedPreferences;

/**
 * Wraps the injected SharedPreferences in AppPreferences; each get() creates a new wrapper.
 */
public final class StorageFactory implements h.b.e_2<AppPreferences> {
  private final k.a.a<SharedPreferences> preferencesProvider;

  public StorageFactory(k.a.a<SharedPreferences> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public AppPreferences get() {
    return provide(preferencesProvider.get());
  }

  public static StorageFactory create(k.a.a<SharedPreferences> preferencesProvider) {
    return new StorageFactory(preferencesProvider);
  }

  public static AppPreferences provide(SharedPreferences preferences) {
    return new AppPreferences(preferences);
  }
}
