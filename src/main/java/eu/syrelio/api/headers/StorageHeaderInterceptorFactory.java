package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.AccountStorage;

import m.x;

/**
 * Each get() reads all four providers and builds a new interceptor, so no instance is shared
 * between calls.
 */
public final class StorageHeaderInterceptorFactory implements h.b.e_2<StorageHeaderInterceptor> {
  private final k.a.a<UserLocationTracker> locationProvider;

  private final k.a.a<AccountStorage> storageProvider;

  private final k.a.a<Moshi> moshiProvider;

  private final k.a.a<x> clientProvider;

  public StorageHeaderInterceptorFactory(
      k.a.a<UserLocationTracker> locationProvider,
      k.a.a<AccountStorage> storageProvider,
      k.a.a<Moshi> moshiProvider,
      k.a.a<x> clientProvider) {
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
      k.a.a<UserLocationTracker> locationProvider,
      k.a.a<AccountStorage> storageProvider,
      k.a.a<Moshi> moshiProvider,
      k.a.a<x> clientProvider) {
    return new StorageHeaderInterceptorFactory(locationProvider, storageProvider, moshiProvider, clientProvider);
  }

  /**
   * The client comes last here but second in the ErrorLoggingInterceptor constructor; keep the
   * order when adding parameters.
   */
  public static StorageHeaderInterceptor newInstance(UserLocationTracker mUserLocationTracker,
      AccountStorage mStorage, Moshi moshi, x closeableOkHttpClient) {
    return new StorageHeaderInterceptor(mUserLocationTracker, mStorage, moshi, closeableOkHttpClient);
  }
}
