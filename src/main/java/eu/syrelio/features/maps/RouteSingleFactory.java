/*
 * Dagger factory for the Single that yields a MapController. It fetches a DisplayMapCache from its
 * provider and lets MapsModule.provideMap build the Single from it. A null Single from the module
 * causes a NullPointerException instead of being returned. What the Single emits, and when, is
 * decided by the module.
 */
package eu.syrelio.features.maps;

import eu.syrelio.features.map.MapController;
import io.reactivex.Single;

public final class RouteSingleFactory implements dagger.internal.Factory<Single<? extends MapController>> {
    private final MapsModule module;
    private final javax.inject.Provider<DisplayMapCache> displayMapCacheProvider;

    public RouteSingleFactory(MapsModule module, javax.inject.Provider<DisplayMapCache> displayMapCacheProvider) {
        this.module = module;
        this.displayMapCacheProvider = displayMapCacheProvider;
    }

    @Override
    public Single<? extends MapController> get() {
        return provide(module, displayMapCacheProvider.get());
    }

    public static Single<? extends MapController> provide(MapsModule module, DisplayMapCache displayMapCache) {
        Single<? extends MapController> single = module.provideMap(displayMapCache);
        dagger.internal.Preconditions.checkNotNull(single, "Cannot return null from a non-@Nullable @Provides method");
        return single;
    }
}
