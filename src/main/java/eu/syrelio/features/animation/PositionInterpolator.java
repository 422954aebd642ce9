/*
 * Linearly interpolates between two coordinates for a fraction from 0 to 1.
 */
package eu.syrelio.features.animation;

import eu.syrelio.features.map.geometry.PointLatLng;

public class PositionInterpolator {

    public PointLatLng interpolate(float fraction, PointLatLng startValue, PointLatLng endValue) {
        double lat = (endValue.getLatitude() - startValue.getLatitude()) * fraction
                + startValue.getLatitude();
        double lon = endValue.getLongitude() - startValue.getLongitude();
        // take the shorter way across the antimeridian
        if (Math.abs(lon) > 180) {
            // From 170 to -170 the raw difference -340 becomes 20, so halfway lands at 180; the
            // result is not wrapped, so fraction 1 gives 190.
            lon -= Math.signum(lon) * 360;
        }
        lon = lon * fraction + startValue.getLongitude();
        return new PointLatLng(lat, lon);
    }
}
