package eu.syrelio.maps.api;

import java.util.List;

/**
 * Answer of ext/addresses/directions: the routes found, best first.
 */
public final class GoogleRouting {
    private List<GoogleRoute> routes;

    public List<GoogleRoute> getRoutes() {
        return routes;
    }
}
