package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;

import okhttp3.OkHttpClient;

/**
 * Each get() reads all four providers and builds a new interceptor, so no instance is shared
 * between calls.
 */
public final class StorageHeaderInterceptorFactory implements dagger.internal.Factory<StorageHeaderInterceptor> {
  private final javax.inject.Provider<UserLocationTracker> locationProvider;

  private final javax.inject.Provider<AccountStorage> storageProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public StorageHeaderInterceptorFactory(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<AccountStorage> storageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    this.locationProvider = locationProvider;
    this.storageProvider = storageProvider;
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public StorageHeaderInterceptor get() {
    return newInstance(locationProvider.get(), storageProvider.get(), moshiProvider.get(), clientProvider.get());
  }

  public static StorageHeaderInterceptorFactory create(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<AccountStorage> storageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new StorageHeaderInterceptorFactory(locationProvider, storageProvider, moshiProvider, clientProvider);
  }

  /**
   * The client comes last here but second in the ErrorLoggingInterceptor constructor; keep the
   * order when adding parameters.
   */
  public static StorageHeaderInterceptor newInstance(UserLocationTracker mUserLocationTracker,
      AccountStorage mStorage, Moshi moshi, OkHttpClient closeableOkHttpClient) {
    return new StorageHeaderInterceptor(mUserLocationTracker, mStorage, moshi, closeableOkHttpClient);
  }
}
