// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer).
package com.google.android.gms.maps;

import android.location.Location;

public interface LocationSource {
    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
