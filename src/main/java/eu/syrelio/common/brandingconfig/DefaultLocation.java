/*
 * Holds a map starting point of latitude, longitude and zoom; any key missing from the JSON leaves
 * its field at zero.
 */
package eu.syrelio.common.brandingconfig;

import com.squareup.moshi.Json;

public class DefaultLocation {

    @Json(name = "lat")
    private double lat;

    @Json(name = "long")
    private double lng;

    @Json(name = "zoom")
    private int zoom;

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getZoom() {
        return zoom;
    }
}
