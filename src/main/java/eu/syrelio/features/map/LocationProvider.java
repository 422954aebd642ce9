package eu.syrelio.features.map;

import android.location.Location;

/**
 * Source of location updates for the set listener until stopLocationUpdates is called.
 */
public interface LocationProvider {
    void setLocationListener(kotlin.w.c.l_2<? super Location, kotlin.r> locationListener);
    void stopLocationUpdates();
}
