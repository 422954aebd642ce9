/*
 * Singleton holding three marker icon Resources: a red pin, a green pin and a car. Each is created
 * once as a static constant and returned by its getter, so every caller gets the same instance.
 */
package eu.syrelio.features.maps;

import at.austrosoft.t4me.MB_DTMTaxi.R;
import eu.syrelio.features.map.MarkerIcon.Resource;

public final class MapMarkers {

    public static final MapMarkers INSTANCE = new MapMarkers();

    /**
     * The two destination pins share the same numeric settings and differ only in key and
     * drawable; the car marker uses 0.5 like the cab pin.
     */
    private static final Resource redPin = new Resource("pin_red", R.drawable.img_pin_red_destination, 0.96875f, 0);
    private static final Resource greenPin = new Resource("pin_green", R.drawable.img_pin_green_destination, 0.96875f, 0);
    private static final Resource carMarker = new Resource("car", R.drawable.approaching_car, 0.5f, 0);

    private MapMarkers() {}

    public final Resource getRedPin() {
        return redPin;
    }

    public final Resource getGreenPin() {
        return greenPin;
    }

    public final Resource getCarMarker() {
        return carMarker;
    }
}
