/*
 * Provides a RouteFinder that AppModule.provideMapsService builds from a MapsApi. get reads the
 * MapsApi provider on each call and passes the value through the static proxy. The proxy throws a
 * NullPointerException if the module returns null, so consumers never receive a null RouteFinder.
 */
package eu.syrelio.di.app;

import eu.syrelio.maps.api.MapsApi;
import eu.syrelio.maps.api.RouteFinder;

public final class ProvideMapsServiceFactory
implements dagger.internal.Factory<RouteFinder> {
    private final AppModule module;
    private final javax.inject.Provider<MapsApi> mapsApiProvider;

    public ProvideMapsServiceFactory(AppModule appModule, javax.inject.Provider<MapsApi> mapsApiProvider) {
        this.module = appModule;
        this.mapsApiProvider = mapsApiProvider;
    }

    public static ProvideMapsServiceFactory create(AppModule appModule, javax.inject.Provider<MapsApi> mapsApiProvider) {
        return new ProvideMapsServiceFactory(appModule, mapsApiProvider);
    }

    public static RouteFinder proxyProvideMapsService(AppModule appModule, MapsApi mapsApi) {
        RouteFinder routeFinder = appModule.provideMapsService(mapsApi);
        dagger.internal.Preconditions.checkNotNull(routeFinder, "Cannot return null from a non-@Nullable @Provides method");
        return routeFinder;
    }

    @Override
    public RouteFinder get() {
        // Nothing is cached here; every call goes back to the module.
        return ProvideMapsServiceFactory.proxyProvideMapsService(this.module, this.mapsApiProvider.get());
    }
}
