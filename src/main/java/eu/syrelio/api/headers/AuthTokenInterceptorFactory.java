/*
 * Dagger factory for AuthTokenInterceptor that holds one provider per constructor argument. get()
 * reads all six providers when it is called and passes their values to newInstance, so every call
 * builds a separate interceptor. create() only wraps the providers and reads none of them.
 */
package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.LegacyTokenStorage;

import okhttp3.OkHttpClient;

public final class AuthTokenInterceptorFactory implements dagger.internal.Factory<AuthTokenInterceptor> {
  /**
   * The providers are kept unresolved, so each value is taken when get() runs rather than when the
   * factory is built.
   */
  private final javax.inject.Provider<UserLocationTracker> locationProvider;

  private final javax.inject.Provider<String> tokenProvider;

  private final javax.inject.Provider<UserParams> sessionHeadersProvider;

  private final javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<OkHttpClient> clientProvider;

  public AuthTokenInterceptorFactory(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<String> tokenProvider,
      javax.inject.Provider<UserParams> sessionHeadersProvider,
      javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    this.locationProvider = locationProvider;
    this.tokenProvider = tokenProvider;
    this.sessionHeadersProvider = sessionHeadersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AuthTokenInterceptor get() {
    // The arguments follow the AuthTokenInterceptor constructor order: tracker, token, session
    // headers, token storage, Moshi, client. Any reorder here must match that constructor.
    return newInstance(locationProvider.get(), tokenProvider.get(), sessionHeadersProvider.get(), tokenStorageProvider.get(), moshiProvider.get(), clientProvider.get());
  }

  /**
   * A static entry point that stores the providers and reads none of them.
   */
  public static AuthTokenInterceptorFactory create(
      javax.inject.Provider<UserLocationTracker> locationProvider,
      javax.inject.Provider<String> tokenProvider,
      javax.inject.Provider<UserParams> sessionHeadersProvider,
      javax.inject.Provider<LegacyTokenStorage> tokenStorageProvider,
      javax.inject.Provider<Moshi> moshiProvider,
      javax.inject.Provider<OkHttpClient> clientProvider) {
    return new AuthTokenInterceptorFactory(locationProvider, tokenProvider, sessionHeadersProvider, tokenStorageProvider, moshiProvider, clientProvider);
  }

  /**
   * Builds the interceptor directly from values that are already resolved, without any providers.
   * get() uses this path, and so can any code that already holds the values.
   */
  public static AuthTokenInterceptor newInstance(UserLocationTracker mUserLocationTracker,
      String token, UserParams sessionHeaders, LegacyTokenStorage tokenStorage,
      Moshi moshi, OkHttpClient closeableOkHttpClient) {
    return new AuthTokenInterceptor(mUserLocationTracker, token, sessionHeaders, tokenStorage, moshi, closeableOkHttpClient);
  }
}
