// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, zoom, current.tilt, current.bearing);
        });
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(map -> {
            CameraPosition current = map.getCameraPosition();
            return new CameraPosition(latLng, current.zoom, current.tilt, current.bearing);
        });
    }

    /**
     * Fits the bounds into the map less the padding (in pixels) on each side; as the real SDK,
     * this fails for a map that has not been laid out yet.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(map -> map.fit(bounds, padding));
    }
}
