/*
 * Provides a Geocoder2 by handing a MapsApi, taken from its provider on each get, to
 * AppModule.provideMapsApi. The static proxy makes the module call and turns a null result into a
 * NullPointerException, while create and the constructor only store the module and the provider.
 */
package eu.syrelio.di.app;

import eu.syrelio.maps.api.Geocoder2;
import eu.syrelio.maps.api.MapsApi;

public final class ProvideMapsRepositoryFactory
implements dagger.internal.Factory<Geocoder2> {
    private final javax.inject.Provider<MapsApi> mapsApiProvider;
    private final AppModule module;

    public ProvideMapsRepositoryFactory(AppModule appModule, javax.inject.Provider<MapsApi> mapsApiProvider) {
        this.module = appModule;
        this.mapsApiProvider = mapsApiProvider;
    }

    public static ProvideMapsRepositoryFactory create(AppModule appModule, javax.inject.Provider<MapsApi> mapsApiProvider) {
        return new ProvideMapsRepositoryFactory(appModule, mapsApiProvider);
    }

    /**
     * Usable without a factory instance when a MapsApi is already available.
     */
    public static Geocoder2 proxyProvideMapsRepository(AppModule appModule, MapsApi mapsApi) {
        Geocoder2 geocoder = appModule.provideMapsApi(mapsApi);
        dagger.internal.Preconditions.checkNotNull(geocoder, "Cannot return null from a non-@Nullable @Provides method");
        return geocoder;
    }

    @Override
    public Geocoder2 get() {
        return ProvideMapsRepositoryFactory.proxyProvideMapsRepository(this.module, this.mapsApiProvider.get());
    }
}
