package eu.syrelio.di.app;

import eu.syrelio.maps.api.Geocoder2;
import eu.syrelio.maps.api.MapsApi;

/**
 * Despite its name, it builds a Geocoder2 through AppModule.provideMapsApi from the given MapsApi.
 */
public final class ProvideMapsRepositoryFactory
implements h.b.e_2<Geocoder2> {
    private final k.a.a<MapsApi> mapsApiProvider;
    private final AppModule module;

    public ProvideMapsRepositoryFactory(AppModule appModule, k.a.a<MapsApi> mapsApiProvider) {
        this.module = appModule;
        this.mapsApiProvider = mapsApiProvider;
    }

    public static ProvideMapsRepositoryFactory create(AppModule appModule, k.a.a<MapsApi> mapsApiProvider) {
        return new ProvideMapsRepositoryFactory(appModule, mapsApiProvider);
    }

    public static Geocoder2 proxyProvideMapsRepository(AppModule appModule, MapsApi mapsApi) {
        Geocoder2 geocoder = appModule.provideMapsApi(mapsApi);
        h.b.i_2.f(geocoder);
        return geocoder;
    }

    /**
     * Calls get() on mapsApiProvider on every call, then takes the same static path that direct
     * callers use.
     */
    @Override
    public Geocoder2 get() {
        return ProvideMapsRepositoryFactory.proxyProvideMapsRepository(this.module, this.mapsApiProvider.get());
    }
}
