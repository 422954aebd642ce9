// Stand-in for Google Maps (play-services-maps): the served SDK needs the device's Google Play
// services app, which is not here (getMapAsync would never answer).
// Web Mercator projection of the stand-in map's camera onto its view (256 dp per world at zoom 0).
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

/**
 * Coordinates are Web Mercator fractions of the world around the camera target, centred in the
 * area inside the padding, with longitude differences wrapped to within half a world. The camera's
 * tilt and bearing are ignored, while the SDK projection takes both into account.
 */
public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;
    private final int[] padding;
    private final double worldSize;

    Projection(CameraPosition camera, int width, int height, int[] padding, float density) {
        this.camera = camera;
        this.width = width;
        this.height = height;
        this.padding = padding.clone();
        this.worldSize = worldSize(camera.zoom, density);
    }

    static double worldSize(float zoom, float density) {
        return 256.0 * density * Math.pow(2, zoom);
    }

    static double x(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    static double longitude(double x) {
        return x * 360.0 - 180.0;
    }

    static double latitude(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y))));
    }

    private double centerX() {
        return padding[0] + (width - padding[0] - padding[2]) / 2.0;
    }

    private double centerY() {
        return padding[1] + (height - padding[1] - padding[3]) / 2.0;
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude) - x(camera.target.longitude);
        if (dx > 0.5) dx -= 1;
        if (dx < -0.5) dx += 1;
        double dy = y(location.latitude) - y(camera.target.latitude);
        return new Point((int) Math.round(centerX() + dx * worldSize), (int) Math.round(centerY() + dy * worldSize));
    }

    public LatLng fromScreenLocation(Point point) {
        double px = x(camera.target.longitude) + (point.x - centerX()) / worldSize;
        double py = y(camera.target.latitude) + (point.y - centerY()) / worldSize;
        return new LatLng(latitude(Math.max(0, Math.min(1, py))), longitude(px));
    }

    public VisibleRegion getVisibleRegion() {
        LatLng farLeft = fromScreenLocation(new Point(0, 0));
        LatLng farRight = fromScreenLocation(new Point(width, 0));
        LatLng nearLeft = fromScreenLocation(new Point(0, height));
        LatLng nearRight = fromScreenLocation(new Point(width, height));
        return new VisibleRegion(nearLeft, nearRight, farLeft, farRight,
                new LatLngBounds(new LatLng(nearLeft.latitude, farLeft.longitude), new LatLng(farRight.latitude, nearRight.longitude)));
    }
}
