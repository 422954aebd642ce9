/*
 * Static setters that write five dependencies into an OrderConfirmationActivity: an API client, a
 * repository cache, an order submission use case, a route map controller and a state tracker. Each
 * setter assigns a field directly, so those fields cannot be private, and each call overwrites
 * whatever the field held before.
 */
package eu.syrelio.features.order.confirmation;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.maps.OrderSubmissionUseCase;
import eu.syrelio.features.menu.history.detail.RouteMapController;
import eu.syrelio.features.orderdraft.RepositoryCache;
import eu.syrelio.tracking.state.StateTracker;

public final class OrderConfirmationInjector {

    public static void injectApi(OrderConfirmationActivity activity, TaxiApi api) {
        activity.api = api;
    }

    public static void injectRepositoryCache(OrderConfirmationActivity activity, RepositoryCache repositoryCache) {
        activity.repositoryCache = repositoryCache;
    }

    public static void injectOrderSubmissionUseCase(OrderConfirmationActivity activity, OrderSubmissionUseCase orderSubmissionUseCase) {
        activity.orderSubmissionUseCase = orderSubmissionUseCase;
    }

    public static void injectRouteMapController(OrderConfirmationActivity activity, RouteMapController routeMapController) {
        activity.routeMapController = routeMapController;
    }

    public static void injectStateTracker(OrderConfirmationActivity activity, StateTracker stateTracker) {
        activity.stateTracker = stateTracker;
    }
}
