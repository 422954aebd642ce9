package eu.syrelio.api.headers;

import com.squareup.moshi.Moshi;

import eu.syrelio.features.maps.UserLocationTracker;
import eu.syrelio.storage.LegacyTokenStorage;

import m.x;

/**
 * Each get() reads all six providers and builds a new AuthTokenInterceptor, so the token is the
 * one tokenProvider returns at that moment.
 */
public final class AuthTokenInterceptorFactory implements h.b.e_2<AuthTokenInterceptor> {
  private final k.a.a<UserLocationTracker> locationProvider;

  private final k.a.a<String> tokenProvider;

  private final k.a.a<UserParams> sessionHeadersProvider;

  private final k.a.a<LegacyTokenStorage> tokenStorageProvider;

  private final k.a.a<Moshi> moshiProvider;

  private final k.a.a<x> clientProvider;

  public AuthTokenInterceptorFactory(
      k.a.a<UserLocationTracker> locationProvider,
      k.a.a<String> tokenProvider,
      k.a.a<UserParams> sessionHeadersProvider,
      k.a.a<LegacyTokenStorage> tokenStorageProvider,
      k.a.a<Moshi> moshiProvider,
      k.a.a<x> clientProvider) {
    this.locationProvider = locationProvider;
    this.tokenProvider = tokenProvider;
    this.sessionHeadersProvider = sessionHeadersProvider;
    this.tokenStorageProvider = tokenStorageProvider;
    this.moshiProvider = moshiProvider;
    this.clientProvider = clientProvider;
  }

  @Override
  public AuthTokenInterceptor get() {
    return newInstance(locationProvider.get(), tokenProvider.get(), sessionHeadersProvider.get(), tokenStorageProvider.get(), moshiProvider.get(), clientProvider.get());
  }

  public static AuthTokenInterceptorFactory create(
      k.a.a<UserLocationTracker> locationProvider,
      k.a.a<String> tokenProvider,
      k.a.a<UserParams> sessionHeadersProvider,
      k.a.a<LegacyTokenStorage> tokenStorageProvider,
      k.a.a<Moshi> moshiProvider,
      k.a.a<x> clientProvider) {
    return new AuthTokenInterceptorFactory(locationProvider, tokenProvider, sessionHeadersProvider, tokenStorageProvider, moshiProvider, clientProvider);
  }

  /**
   * Order matches the AuthTokenInterceptor constructor; the client is last here but second in the
   * super constructor.
   */
  public static AuthTokenInterceptor newInstance(UserLocationTracker mUserLocationTracker,
      String token, UserParams sessionHeaders, LegacyTokenStorage tokenStorage,
      Moshi moshi, x closeableOkHttpClient) {
    return new AuthTokenInterceptor(mUserLocationTracker, token, sessionHeaders, tokenStorage, moshi, closeableOkHttpClient);
  }
}
