/*
 * Dagger factory that asks MapsModule.provideMapHolder for a DisplayMapCache built from the
 * MapsActivity fetched on each get. It has no static create method, so it is built with its
 * constructor.
 */
package eu.syrelio.features.maps;

public final class MapPresenterFactory implements dagger.internal.Factory<DisplayMapCache> {
    private final MapsModule module;
    private final javax.inject.Provider<MapsActivity> activityProvider;

    public MapPresenterFactory(MapsModule module, javax.inject.Provider<MapsActivity> activityProvider) {
        this.module = module;
        this.activityProvider = activityProvider;
    }

    @Override
    public DisplayMapCache get() {
        return provide(module, activityProvider.get());
    }

    public static DisplayMapCache provide(MapsModule module, MapsActivity activity) {
        DisplayMapCache displayMapCache = module.provideMapHolder(activity);
        // A null from the module throws a NullPointerException here instead of reaching callers.
        dagger.internal.Preconditions.checkNotNull(displayMapCache, "Cannot return null from a non-@Nullable @Provides method");
        return displayMapCache;
    }
}
