/*
 * Static setters that write an API client, a route map controller and a state tracker into a
 * PreOrderDetailActivity's fields. Injection code can fill an existing activity this way instead
 * of through a constructor.
 */
package eu.syrelio.features.menu.history.preorder;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.menu.history.detail.RouteMapController;
import eu.syrelio.tracking.state.StateTracker;

public final class PreOrderDetailInjector {
    public static void injectApi(PreOrderDetailActivity preOrderDetailActivity, TaxiApi api) {
        preOrderDetailActivity.api = api;
    }

    public static void injectRouteMapController(PreOrderDetailActivity preOrderDetailActivity, RouteMapController routeMapController) {
        preOrderDetailActivity.routeMapController = routeMapController;
    }

    public static void injectStateTracker(PreOrderDetailActivity preOrderDetailActivity, StateTracker stateTracker) {
        preOrderDetailActivity.stateTracker = stateTracker;
    }
}
