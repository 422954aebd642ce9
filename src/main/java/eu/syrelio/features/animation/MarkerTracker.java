/*
 * Turns location updates into marker animations. Each accepted update becomes an AnimationTarget
 * carrying the position, the bearing from the previous accepted location and a duration, and is
 * handed to a MarkerAnimator2. The marker to move is supplied through follow, and stop cancels the
 * running animation. Updates that moved under 5 meters leave the stored location unchanged, so
 * slow drift adds up until it crosses the threshold.
 */
package eu.syrelio.features.animation;

import android.location.Location;

import eu.syrelio.features.map.MarkerMapElement;
import eu.syrelio.features.map.MapElementRenderer;
import eu.syrelio.features.map.geometry.PointLatLng;

import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class MarkerTracker {

    private long lastUpdateTime;
    private Location lastLocation;
    private float bearing;
    private MarkerAnimator2 animator;

    public MarkerTracker() {
        animator = new MarkerAnimator2();
    }

    private void enqueueUpdate(PointLatLng position, float bearing, long duration) {
        AnimationTarget animationData = new AnimationTarget(duration, bearing, position);
        animator.setPendingUpdate(animationData);
        animator.start();
    }

    public void onLocationUpdate(int updateIntervalSeconds, PointLatLng position) {
        Timber.d("GPS UPDATE: %s", position);

        long previousUpdateTime;
        long now = System.currentTimeMillis();
        // The first call has no previous time, so the elapsed time is 0 and the duration falls
        // back to the update interval.
        if (lastUpdateTime == 0L) {
            previousUpdateTime = 0;
        } else {
            previousUpdateTime = now - lastUpdateTime;
        }
        // Stored before the distance check, so the elapsed time counts from the last call, even
        // one that was then ignored.
        lastUpdateTime = now;
        Location location = LocationUtils.toLocation(position);
        if (lastLocation != null) {
            float distanceInMeters = lastLocation.distanceTo(location);
            if (distanceInMeters < 5.0f) {
                // ignore updates that moved less than 5 meters
                return;
            }
            // The bearing only changes when a previous location exists; until then it keeps its
            // initial 0.
            bearing = lastLocation.bearingTo(location);
        }
        lastLocation = location;
        long minimumDuration = previousUpdateTime;
        long maximumDuration = TimeUnit.SECONDS.toMillis(updateIntervalSeconds);
        // The larger of elapsed time and interval wins: with a 5 s interval, 7200 ms elapsed gives
        // 7200 ms, while 3000 ms elapsed gives 5000 ms.
        long duration = Math.max(maximumDuration, minimumDuration);
        enqueueUpdate(position, bearing, duration);
    }

    public void follow(MapElementRenderer<MarkerMapElement> markerRenderer) {
        MarkerWrapper markerWrapper = new MarkerWrapper(markerRenderer, 90);
        animator.setMarker(markerWrapper);
        // Applies the last known bearing at once, so a newly followed marker points the right way
        // before its next animation.
        markerWrapper.setRotation(bearing);
    }

    public void stop() {
        animator.cancel();
    }
}
