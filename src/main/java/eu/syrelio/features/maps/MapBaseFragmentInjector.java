/*
 * Static helper that assigns the injected Single of a MapController to a MapBaseFragment's
 * routeSingle field.
 */
package eu.syrelio.features.maps;

import eu.syrelio.features.map.MapController;
import io.reactivex.Single;

public final class MapBaseFragmentInjector {

    public static void injectRouteSingle(MapBaseFragment instance,
                                         Single<? extends MapController> routeSingle) {
        instance.routeSingle = routeSingle;
    }
}
