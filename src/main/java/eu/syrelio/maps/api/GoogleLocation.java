package eu.syrelio.maps.api;

/**
 * A point as the geocode and directions answers write it: {"lat": .., "lng": ..}.
 */
public final class GoogleLocation {
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
