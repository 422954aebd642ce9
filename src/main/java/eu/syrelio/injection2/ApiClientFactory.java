/*
 * Supplies the TaxiApi client for Dagger by delegating to NetworkModule.provideApiService with a
 * base URL, a Moshi instance and an OkHttpClient provider. get() resolves the URL and Moshi at
 * call time but forwards the client provider itself, leaving it to the module when the client is
 * obtained. provide() rejects a null result from the module.
 */
package eu.syrelio.injection2;

import com.squareup.moshi.Moshi;

import eu.syrelio.api.client.taxibackend.TaxiApi;

import okhttp3.OkHttpClient;

public final class ApiClientFactory implements dagger.internal.Factory<TaxiApi> {
  private final NetworkModule module;

  private final javax.inject.Provider<String> baseUrlProvider;

  private final javax.inject.Provider<OkHttpClient> okHttpClientProvider;

  private final javax.inject.Provider<Moshi> moshiProvider;

  public ApiClientFactory(NetworkModule module, javax.inject.Provider<String> baseUrlProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<Moshi> moshiProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TaxiApi get() {
    return provide(module, baseUrlProvider.get(), okHttpClientProvider, moshiProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module, javax.inject.Provider<String> baseUrlProvider,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider, javax.inject.Provider<Moshi> moshiProvider) {
    return new ApiClientFactory(module, baseUrlProvider, okHttpClientProvider, moshiProvider);
  }

  public static TaxiApi provide(NetworkModule instance, String baseUrl,
      javax.inject.Provider<OkHttpClient> okHttpClientProvider, Moshi moshi) {
    TaxiApi api = instance.provideApiService(baseUrl, okHttpClientProvider, moshi);
    // A null from the module makes checkNotNull throw a NullPointerException instead of handing
    // null on to the object graph.
    dagger.internal.Preconditions.checkNotNull(api);
    return api;
  }
}
