// Stand-in for Google Play services location (play-services-location, not served): which
// location sources the device has switched on.
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean gpsUsable;
    private final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }

    public boolean isLocationUsable() {
        return gpsUsable || networkLocationUsable;
    }
}
