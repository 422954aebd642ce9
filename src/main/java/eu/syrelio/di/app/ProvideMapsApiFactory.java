/*
 * Supplies MapsApi as a Dagger Factory by passing its three dependencies to
 * AppModule.provideMapsApiComponent. Each get asks every provider for a current value and routes
 * them through the static proxy, which throws a NullPointerException if the module yields null.
 * The static proxy can also be called with values already at hand.
 */
package eu.syrelio.di.app;

import com.squareup.moshi.Moshi;

import eu.syrelio.maps.api.MapsApi;

/**
 * Builds the MapsApi from three inputs: a String from keyProvider, an okhttp3.OkHttpClient and a Moshi.
 */
public final class ProvideMapsApiFactory
implements dagger.internal.Factory<MapsApi> {
    private final javax.inject.Provider<String> keyProvider;
    private final AppModule module;
    private final javax.inject.Provider<Moshi> moshiProvider;
    /**
     * Supplies the okhttp3.OkHttpClient that the maps API is built on.
     */
    private final javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider;

    public ProvideMapsApiFactory(AppModule appModule, javax.inject.Provider<String> keyProvider, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<Moshi> moshiProvider) {
        this.module = appModule;
        this.keyProvider = keyProvider;
        this.sessionProvider = sessionProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ProvideMapsApiFactory create(AppModule appModule, javax.inject.Provider<String> keyProvider, javax.inject.Provider<okhttp3.OkHttpClient> sessionProvider, javax.inject.Provider<Moshi> moshiProvider) {
        return new ProvideMapsApiFactory(appModule, keyProvider, sessionProvider, moshiProvider);
    }

    public static MapsApi proxyProvideMapsApi(AppModule appModule, String key, okhttp3.OkHttpClient client, Moshi moshi) {
        MapsApi mapsApi = appModule.provideMapsApiComponent(key, client, moshi);
        dagger.internal.Preconditions.checkNotNull(mapsApi, "Cannot return null from a non-@Nullable @Provides method");
        return mapsApi;
    }

    @Override
    public MapsApi get() {
        // The providers are read in the order key, client, Moshi; each is asked once per call, and
        // this factory adds no caching of its own.
        return ProvideMapsApiFactory.proxyProvideMapsApi(this.module, this.keyProvider.get(), this.sessionProvider.get(), this.moshiProvider.get());
    }
}
