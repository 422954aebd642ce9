package eu.syrelio.api.model;

import java.util.Collections;
import java.util.List;

/** The vehicles of a product near the pickup, and in count the minutes until the nearest can be there. */
public class VehiclesResult {
    private List<VehicleData> vehicles;
    private int count;

    public List<VehicleData> getVehicles() {
        return vehicles != null ? vehicles : Collections.<VehicleData>emptyList();
    }

    public int getCount() {
        return count;
    }
}
