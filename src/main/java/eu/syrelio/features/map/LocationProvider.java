/*
 * Contract for a location source that feeds each Location to one Kotlin callback and can stop its
 * updates.
 */
package eu.syrelio.features.map;

import android.location.Location;

public interface LocationProvider {
    void setLocationListener(kotlin.jvm.functions.Function1<? super Location, kotlin.Unit> locationListener);
    void stopLocationUpdates();
}
