// Stand-in for Google Play services location (play-services-location, not served): the answer of
// a satisfied settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {
    private final LocationSettingsStates states;

    LocationSettingsResponse(LocationSettingsStates states) {
        this.states = states;
    }

    public LocationSettingsStates getLocationSettingsStates() {
        return states;
    }
}
