// Stand-in for Google Play services location (play-services-location, not served).
package com.google.android.gms.location;

import android.content.Context;

/**
 * Hands out new location and settings clients.
 */
public class LocationServices {
    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }

    public static SettingsClient getSettingsClient(Context context) {
        return new SettingsClient(context);
    }
}
