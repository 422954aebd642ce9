// Stand-in for Google Play services location (play-services-location, not served): checks the
// location settings against the device's own LocationManager. When neither GPS nor network
// location is on, the task fails with a ResolvableApiException (RESOLUTION_REQUIRED) whose
// resolution opens the system location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        TaskCompletionSource<LocationSettingsResponse> source = new TaskCompletionSource<>();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager != null && manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LocationSettingsStates states = new LocationSettingsStates(gps, network);
        if (states.isLocationUsable()) {
            source.setResult(new LocationSettingsResponse(states));
        } else {
            PendingIntent resolution = PendingIntent.getActivity(context, 0,
                    new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
            source.setException(new ResolvableApiException(LocationSettingsStatusCodes.RESOLUTION_REQUIRED,
                    "Location settings are not satisfied", resolution));
        }
        return source.getTask();
    }
}
