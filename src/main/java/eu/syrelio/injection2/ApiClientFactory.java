package eu.syrelio.injection2;

import com.squareup.moshi.t;

import eu.syrelio.api.client.taxibackend.TaxiApi;

import m.x;

/**
 * Supplies the TaxiApi client by handing base URL, HTTP client and Moshi to NetworkModule.
 */
public final class ApiClientFactory implements h.b.e_2<TaxiApi> {
  private final NetworkModule module;

  private final k.a.a<String> baseUrlProvider;

  private final k.a.a<x> okHttpClientProvider;

  private final k.a.a<t> moshiProvider;

  public ApiClientFactory(NetworkModule module, k.a.a<String> baseUrlProvider,
      k.a.a<x> okHttpClientProvider, k.a.a<t> moshiProvider) {
    this.module = module;
    this.baseUrlProvider = baseUrlProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.moshiProvider = moshiProvider;
  }

  @Override
  public TaxiApi get() {
    // The HTTP client goes in as a provider rather than an instance, leaving NetworkModule to
    // decide when to obtain it; URL and Moshi are resolved first.
    return provide(module, baseUrlProvider.get(), okHttpClientProvider, moshiProvider.get());
  }

  public static ApiClientFactory create(NetworkModule module, k.a.a<String> baseUrlProvider,
      k.a.a<x> okHttpClientProvider, k.a.a<t> moshiProvider) {
    return new ApiClientFactory(module, baseUrlProvider, okHttpClientProvider, moshiProvider);
  }

  public static TaxiApi provide(NetworkModule instance, String baseUrl,
      k.a.a<x> okHttpClientProvider, t moshi) {
    TaxiApi api = instance.provideApiService(baseUrl, okHttpClientProvider, moshi);
    h.b.i_2.f(api);
    return api;
  }
}
