package eu.syrelio.features.maps;

public final class MapPresenterFactory implements h.b.e_2<DisplayMapCache> {

    /**
     * Returns the DisplayMapCache that the module builds for the activity.
     */
    public static DisplayMapCache provide(MapsModule module, MapsActivity activity) {
        DisplayMapCache displayMapCache = module.provideMapHolder(activity);
        h.b.i_2.f(displayMapCache);
        return displayMapCache;
    }
}
