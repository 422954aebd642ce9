package eu.syrelio.features.maps;

import eu.syrelio.features.map.MapController;
import io.reactivex.Single;

public final class RouteSingleFactory implements h.b.e_2<Single<? extends MapController>> {

    /**
     * Returns the module's Single of MapController built from the given DisplayMapCache.
     */
    public static Single<? extends MapController> provide(MapsModule module, DisplayMapCache displayMapCache) {
        Single<? extends MapController> single = module.provideMap(displayMapCache);
        h.b.i_2.f(single);
        return single;
    }
}
