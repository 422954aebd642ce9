// Stand-in for Google Play services location (play-services-location, not served): there is no
// fused location provider here, so there is no fix until one is given through the real API's mock
// mode (setMockMode(true), then setMockLocation(location)). A mock location becomes the last
// location and is delivered to every registered callback. The state is shared by all clients of
// the process, as the real provider is a device service.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FusedLocationProviderClient {
    private static final Object LOCK = new Object();
    private static final Map<LocationCallback, Looper> callbacks = new LinkedHashMap<>();
    private static Location lastLocation;
    private static boolean mockMode;

    FusedLocationProviderClient(Context context) {
    }

    public Task<Location> getLastLocation() {
        TaskCompletionSource<Location> source = new TaskCompletionSource<>();
        Location location;
        synchronized (LOCK) {
            location = lastLocation == null ? null : new Location(lastLocation);
        }
        source.setResult(location);
        return source.getTask();
    }

    /**
     * The request's priority, intervals and displacement are ignored here, while the SDK schedules
     * updates by them; a callback hears only of each setMockLocation.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        synchronized (LOCK) {
            callbacks.put(callback, looper != null ? looper : Looper.myLooper());
        }
        return done();
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        synchronized (LOCK) {
            callbacks.remove(callback);
        }
        return done();
    }

    public Task<Void> setMockMode(boolean isMockMode) {
        synchronized (LOCK) {
            mockMode = isMockMode;
            if (!isMockMode) {
                lastLocation = null;
            }
        }
        return done();
    }

    public Task<Void> setMockLocation(Location location) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        Map<LocationCallback, Looper> targets;
        synchronized (LOCK) {
            if (!mockMode) {
                source.setException(new SecurityException("Mock mode is not enabled"));
                return source.getTask();
            }
            lastLocation = new Location(location);
            targets = new LinkedHashMap<>(callbacks);
        }
        for (Map.Entry<LocationCallback, Looper> entry : targets.entrySet()) {
            deliver(entry.getKey(), entry.getValue(), new Location(location));
        }
        source.setResult(null);
        return source.getTask();
    }

    private static void deliver(LocationCallback callback, Looper looper, Location location) {
        List<Location> locations = Collections.singletonList(location);
        Runnable delivery = () -> {
            boolean stillRegistered;
            synchronized (LOCK) {
                stillRegistered = callbacks.containsKey(callback);
            }
            if (stillRegistered) {
                callback.onLocationResult(LocationResult.create(new ArrayList<>(locations)));
            }
        };
        if (looper == null || looper == Looper.myLooper()) {
            delivery.run();
        } else {
            new Handler(looper).post(delivery);
        }
    }

    /**
     * These tasks, like getLastLocation's, are already complete when returned, whereas the SDK's
     * complete later, once Play services answers.
     */
    private static Task<Void> done() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
