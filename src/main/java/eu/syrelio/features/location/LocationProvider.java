/*
 * Wraps the fused location client and the settings client from Play services in RxJava streams.
 * Each public observe method builds a LocationRequest with its own interval, fastest interval and
 * priority, then hands it to observeLocationUpdates. On subscription, that method checks
 * permissions, emits the cached last location if there is one, and registers a
 * LocationUpdateCallback that forwards each result. Disposing a subscription removes the callback
 * from the client and detaches its emitter. checkLocationSettings runs a separate settings check
 * and reports only completion or error.
 */
package eu.syrelio.features.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposables;

import java.util.concurrent.TimeUnit;

public class LocationProvider {
    private final Context appContext;

    public LocationProvider(Context context) {
        // Holding the application context rather than the one passed in means a long-lived
        // provider does not keep an Activity alive.
        appContext = context.getApplicationContext();
    }

    public static LocationProvider create(Context context) {
        return new LocationProvider(context);
    }

    /**
     * The result is compared against PackageManager.PERMISSION_GRANTED by the caller.
     */
    private int checkPermission(String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(appContext, permission);
    }

    // True when neither fine nor coarse location permission is granted.
    private boolean hasLocationPermission() {
        return checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED
                && checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Requests updates every 2 seconds, and no faster than once per second, through
     * observeLocationWithInterval.
     */
    public Observable<Location> observeLocation() {
        return observeLocationWithInterval(2);
    }

    /**
     * For example, seconds = 10 gives an interval of 10000 ms with the fastest interval fixed at
     * 1000 ms. With seconds = 0, the interval becomes 0 ms, below the fastest interval.
     */
    public Observable<Location> observeLocationWithInterval(int seconds) {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(1));
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(seconds));
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        return observeLocationUpdates(locationRequest);
    }

    /**
     * Uses balanced power priority with a 60 s interval and a 15 s fastest interval. An update is
     * only delivered after the device has moved at least 50 metres.
     */
    public Observable<Location> observeHighAccuracyLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(15));
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(60));
        locationRequest.setSmallestDisplacement(50);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        return observeLocationUpdates(locationRequest);
    }

    /**
     * Emits the last known location, if any, followed by the location updates for the given request.
     * Fails with {@link MissingPermissionException} when no location permission is granted.
     *
     * @param locationRequest the request used for the location updates
     */
    public Observable<Location> observeLocationUpdates(LocationRequest locationRequest) {
        return Observable.create(emitter -> {

            // Fails before the client is obtained, so no last-location listener or update callback
            // gets registered for this subscriber.
            if (hasLocationPermission()) {
                emitter.onError(MissingPermissionException.INSTANCE);
                return;
            }

            FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(appContext);

            // A null last location emits nothing, and the stream then waits for updates. If this
            // listener fires after the subscriber disposed, the create emitter drops the value.
            client.getLastLocation().addOnSuccessListener(location -> {
                if (location != null) {
                    emitter.onNext(location);
                }
            });

            LocationUpdateCallback callback = new LocationUpdateCallback(emitter);
            // The disposable is set before requesting updates, so disposal always unregisters this
            // callback and clears its emitter. The clear stops results already queued from
            // reaching a disposed subscriber.
            emitter.setDisposable(Disposables.fromAction(() -> {
                client.removeLocationUpdates(callback);
                callback.clear();
            }));

            client.requestLocationUpdates(locationRequest, callback, null);

        });
    }

    /**
     * Forwards the last location of each result to one subscriber's emitter until clear() is
     * called.
     */
    private static class LocationUpdateCallback extends LocationCallback {
        /**
         * Not final, because clear() sets it to null on disposal.
         */
        private ObservableEmitter<Location> emitter;

        public LocationUpdateCallback(ObservableEmitter<Location> observableEmitter) {
            emitter = observableEmitter;
        }

        /**
         * Detaches the emitter so that later results are ignored.
         */
        public void clear() {
            emitter = null;
        }

        @Override
        public void onLocationResult(com.google.android.gms.location.LocationResult locationResult) {
            if (emitter == null) {
                return;
            }

            if (locationResult == null) {
                return;
            }

            Location lastLocation = locationResult.getLastLocation();

            if (lastLocation != null) {
                emitter.onNext(lastLocation);
            } else {
                // A result with no last location is recorded as a non-fatal report. Nothing is
                // emitted, and the stream stays open.
                FirebaseCrashlytics.getInstance().recordException(new IllegalArgumentException("Callback last location returned was `null`"));
            }
        }
    }

    /**
     * A default LocationRequest is enough here, since it only describes the settings being
     * checked. setAlwaysShow(true) is passed to the settings request.
     */
    private Maybe<com.google.android.gms.location.LocationSettingsStates> locationSettingsResponse() {
        SettingsClient client = LocationServices.getSettingsClient(appContext);

        LocationRequest locationRequest = LocationRequest.create();

        LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder();
        settingsRequestBuilder.addLocationRequest(locationRequest);
        settingsRequestBuilder.setAlwaysShow(true);

        return TaskExtensionsKt.maybe(client.checkLocationSettings(settingsRequestBuilder.build()))
                .map(com.google.android.gms.location.LocationSettingsResponse::getLocationSettingsStates);
    }

    /**
     * Drops the settings states, so callers only see whether the check completed or failed.
     */
    public Completable checkLocationSettings() {
        return locationSettingsResponse().ignoreElement();
    }

    /**
     * Observes the location with {@link com.google.android.gms.location.LocationRequest#PRIORITY_NO_POWER}.
     *
     * @return an {@link Observable} which emits the obtained locations
     */
    public Observable<Location> observeBalancedLocation() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setFastestInterval(TimeUnit.SECONDS.toMillis(1));
        locationRequest.setInterval(TimeUnit.SECONDS.toMillis(15));
        locationRequest.setPriority(LocationRequest.PRIORITY_NO_POWER);
        return observeLocationUpdates(locationRequest);
    }

}
