package eu.syrelio.di.app;

import com.squareup.moshi.Moshi;

import eu.syrelio.maps.api.MapsApi;

/**
 * Builds the MapsApi from three inputs: a String from keyProvider, an m.x and a Moshi.
 */
public final class ProvideMapsApiFactory
implements h.b.e_2<MapsApi> {
    private final k.a.a<String> keyProvider;
    private final AppModule module;
    private final k.a.a<Moshi> moshiProvider;
    private final k.a.a<m.x> sessionProvider;

    public ProvideMapsApiFactory(AppModule appModule, k.a.a<String> keyProvider, k.a.a<m.x> sessionProvider, k.a.a<Moshi> moshiProvider) {
        this.module = appModule;
        this.keyProvider = keyProvider;
        this.sessionProvider = sessionProvider;
        this.moshiProvider = moshiProvider;
    }

    public static ProvideMapsApiFactory create(AppModule appModule, k.a.a<String> keyProvider, k.a.a<m.x> sessionProvider, k.a.a<Moshi> moshiProvider) {
        return new ProvideMapsApiFactory(appModule, keyProvider, sessionProvider, moshiProvider);
    }

    public static MapsApi proxyProvideMapsApi(AppModule appModule, String key, m.x client, Moshi moshi) {
        MapsApi mapsApi = appModule.provideMapsApiComponent(key, client, moshi);
        h.b.i_2.f(mapsApi);
        return mapsApi;
    }

    /**
     * keyProvider is typed only as String, and other factories here also provide Strings. Which
     * String it carries is decided where create is called, not in this class.
     */
    @Override
    public MapsApi get() {
        return ProvideMapsApiFactory.proxyProvideMapsApi(this.module, this.keyProvider.get(), this.sessionProvider.get(), this.moshiProvider.get());
    }
}
