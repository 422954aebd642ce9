/*
 * Dagger factory for StorageHeaderInterceptor, the interceptor that adds headers built from
 * AccountStorage. The providers are held unresolved and read only inside get(), which passes their
 * values to newInstance. create() just wraps the providers, and newInstance builds an interceptor
 * directly from values the caller already holds.
 */
package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;
import eu.syrelio.storage.LegacyTokenStorage;

import okhttp3.OkHttpClient;

/**
 * Each get() reads all five providers and builds a new interceptor, so no instance is shared
 * between calls.
 */
public final class StorageHeaderInterceptorFactory implements dagger.internal.Factory<StorageHeaderInterceptor> {
  /**
   * Each provider supplies one constructor argument, and none of them is read when the factory is
   * constructed.
   */
  private final javax.inject.Provider<UserLocationTracker> locationProvider;

  private final javax.inject.Provider<AccountStorage> storageProvider;

  private final javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public StorageHeaderInterceptorFactory(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<AccountStorage> storageProvider,
      javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    this.locationProvider = locationProvider;
    this.storageProvider = storageProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public StorageHeaderInterceptor get() {
    // The order follows the StorageHeaderInterceptor constructor: tracker, account storage, token
    // storage, Moshi, client. That constructor then passes the client before Moshi to the base
    // class.
    return newInstance(locationProvider.get(), storageProvider.get(), tokenStorageProvider.get(), moshiProvider.get(), clientProvider.get());
  }

  public static StorageHeaderInterceptorFactory create(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<AccountStorage> storageProvider,
      javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new StorageHeaderInterceptorFactory(locationProvider, storageProvider, tokenStorageProvider, moshiProvider, clientProvider);
  }

  /**
   * A static path that get() uses; it also serves callers that have resolved values but no
   * providers.
   */
  public static StorageHeaderInterceptor newInstance(UserLocationTracker mUserLocationTracker,
      AccountStorage mStorage, LegacyTokenStorage tokenStorage, Moshi moshi, OkHttpClient closeableOkHttpClient) {
    return new StorageHeaderInterceptor(mUserLocationTracker, mStorage, tokenStorage, moshi, closeableOkHttpClient);
  }
}
