/*
 * Dagger factory for GoogleApi. Each get() reads Moshi, the base URL and the HTTP client from
 * their providers and passes them to provideGoogleApi.
 */
package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

public final class GoogleApiModule implements dagger.internal.Factory<GoogleApi> {
  private final javax.inject.Provider<Moshi> moshiProvider;

  private final javax.inject.Provider<String> baseUrlProvider;

  private final javax.inject.Provider<OkHttpClient> httpClientProvider;

  public GoogleApiModule(javax.inject.Provider<Moshi> moshiProvider, javax.inject.Provider<String> baseUrlProvider,
      javax.inject.Provider<OkHttpClient> httpClientProvider) {
    this.moshiProvider = moshiProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public GoogleApi get() {
    return provideGoogleApi(moshiProvider.get(), baseUrlProvider.get(), httpClientProvider.get());
  }

  public static GoogleApi provideGoogleApi(Moshi moshi, String baseUrl, OkHttpClient httpClient) {
    GoogleApi api = RoutingServiceFactory.INSTANCE.create(moshi, baseUrl, httpClient);
    // A null result throws a NullPointerException carrying this message, so callers never receive
    // a null GoogleApi.
    dagger.internal.Preconditions.checkNotNull(api, "Cannot return null from a non-@Nullable @Provides method");
    return api;
  }
}
