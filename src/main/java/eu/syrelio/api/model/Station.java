/*
 * Holds a taxi stand read from the backend, and offers empty() as a fixed placeholder instance.
 * Equality covers the id, the name and both coordinates, and hashCode uses the same four values.
 */
package eu.syrelio.api.model;

import java.util.Objects;

/** A taxi stand: its id, name and position. */
public class Station {
    private String id;
    private String name;
    private double latitude;
    private double longitude;

    /** The station that stands for "none selected". */
    public static Station empty() {
        // The coordinates are left at their default of 0.0.
        Station station = new Station();
        station.id = "";
        station.name = "";
        return station;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        // Because this uses instanceof, null returns false and an instance of a subclass can equal
        // a Station.
        if (!(o instanceof Station)) return false;
        Station other = (Station) o;
        // Coordinates are compared exactly with ==, so a station only matches another at the
        // identical position.
        return Objects.equals(id, other.id) && Objects.equals(name, other.name)
                && latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, latitude, longitude);
    }
}
