package eu.syrelio.api.model;

/** A vehicle near the pickup, at its position. */
public class VehicleData {
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
