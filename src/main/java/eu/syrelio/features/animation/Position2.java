/*
 * Immutable latitude/longitude pair that also exposes the same coordinates as a PointLatLng, built
 * once in the constructor.
 */
package eu.syrelio.features.animation;

import eu.syrelio.features.map.geometry.PointLatLng;

import java.util.Objects;

@Deprecated
public final class Position2 {

    public final double lat;
    public final double lon;
    public final PointLatLng latLng;

    public Position2(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        this.latLng = new PointLatLng(this.lat, this.lon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Position2 position = (Position2) o;
        // Only lat and lon take part, compared with Double.compare, so NaN equals NaN and 0.0
        // differs from -0.0; the derived latLng is ignored.
        return Double.compare(position.lat, lat) == 0 &&
                Double.compare(position.lon, lon) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(lat, lon);
    }

    @Override
    public String toString() {
        return "Position{lat=" + lat + ", lon=" + lon + '}';
    }
}
