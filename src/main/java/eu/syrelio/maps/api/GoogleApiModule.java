package eu.syrelio.maps.api;

import com.squareup.moshi.Moshi;

import m.x;

public final class GoogleApiModule implements h.b.e_2<GoogleApi> {
  private final k.a.a<Moshi> moshiProvider;

  private final k.a.a<String> baseUrlProvider;

  private final k.a.a<x> httpClientProvider;

  public GoogleApiModule(k.a.a<Moshi> moshiProvider, k.a.a<String> baseUrlProvider,
      k.a.a<x> httpClientProvider) {
    this.moshiProvider = moshiProvider;
    this.baseUrlProvider = baseUrlProvider;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public GoogleApi get() {
    return provideGoogleApi(moshiProvider.get(), baseUrlProvider.get(), httpClientProvider.get());
  }

  /**
   * Each call builds a new GoogleApi through RoutingServiceFactory.
   */
  public static GoogleApi provideGoogleApi(Moshi moshi, String baseUrl, x httpClient) {
    GoogleApi api = RoutingServiceFactory.create(moshi, baseUrl, httpClient);
    h.b.i_2.f(api);
    return api;
  }
}
