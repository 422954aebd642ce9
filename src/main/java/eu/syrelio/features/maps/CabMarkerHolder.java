/*
 * Singleton exposing one shared cab marker Resource, created once when the class loads and
 * returned unchanged by every getCabPin call.
 */
package eu.syrelio.features.maps;

import at.austrosoft.t4me.MB_DTMTaxi.R;
import eu.syrelio.features.map.MarkerIcon.Resource;

public final class CabMarkerHolder {

    public static final CabMarkerHolder INSTANCE = new CabMarkerHolder();

    private static final Resource cabPin = new Resource("cab", R.drawable.ic_pin_taxi, 0.5F, 0);

    private CabMarkerHolder() {}

    public final Resource getCabPin() {
        return cabPin;
    }
}
