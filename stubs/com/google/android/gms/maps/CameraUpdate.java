// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer).
// A camera change, worked out against the map's camera and size when it is applied.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public final class CameraUpdate {
    interface Resolver {
        CameraPosition resolve(GoogleMap map);
    }

    final Resolver resolver;

    CameraUpdate(Resolver resolver) {
        this.resolver = resolver;
    }
}
