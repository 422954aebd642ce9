package eu.syrelio.maps.api;

import java.util.List;

/**
 * Answer of ext/addresses/geocode, in the format of Google's geocoding API.
 */
public final class GoogleGeoCodeResponse {
    private List<GoogleGeoCodeResult> results;

    public List<GoogleGeoCodeResult> getResults() {
        return results;
    }
}
