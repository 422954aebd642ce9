/*
 * Dagger factory for UserStorage, which needs SharedPreferences and a Moshi instance. When
 * obtained through create, each get call reads both providers at that moment and builds a new
 * UserStorage through newInstance. Callers that already hold both dependencies can call
 * newInstance directly and skip the providers.
 */
package eu.syrelio.common.user;

import android.content.SharedPreferences;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStorageFactory implements Factory<UserStorage> {
  private final Provider<SharedPreferences> preferencesProvider;
  private final Provider<Moshi> moshiProvider;

  public UserStorageFactory(
      Provider<SharedPreferences> preferencesProvider, 
      Provider<Moshi> moshiProvider) {
    this.preferencesProvider = preferencesProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public UserStorage get() {
    return newInstance(preferencesProvider.get(), moshiProvider.get());
  }

  public static UserStorageFactory create(
      Provider<SharedPreferences> preferencesProvider, 
      Provider<Moshi> moshiProvider) {
    return new UserStorageFactory(preferencesProvider, moshiProvider);
  }

  public static UserStorage newInstance(SharedPreferences preferences, Moshi moshi) {
    return new UserStorage(preferences, moshi);
  }
}
