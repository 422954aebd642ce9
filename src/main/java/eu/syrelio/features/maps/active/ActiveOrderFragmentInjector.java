/*
 * Static helpers that give an ActiveOrderFragment its dependencies by assigning them straight into
 * its fields, one helper per field. Each helper overwrites whatever the field held before, so
 * calling one twice keeps the last value, and none of them checks for null. The fields must be
 * visible within this package for these assignments to compile. Nothing here fixes a call order,
 * so code that reads a field before its helper has run sees that field's earlier value.
 */
package eu.syrelio.features.maps.active;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.maps.active.state.DestinationOverlayListener;
import eu.syrelio.features.maps.order.RouteRepository;
import eu.syrelio.features.maps.order.product.ProductFormMapper;
import eu.syrelio.storage.AppPreferences;

public final class ActiveOrderFragmentInjector {
    public static void setBackendClient(ActiveOrderFragment instance, TaxiApi taxiApi) {
        instance.taxiApi = taxiApi;
    }

    public static void setStorage(ActiveOrderFragment instance, AppPreferences appPreferences) {
        instance.appPreferences = appPreferences;
    }

    public static void setUserSession(ActiveOrderFragment instance, InternetConnection internetConnection) {
        instance.internetConnection = internetConnection;
    }

    public static void setOrderListener(ActiveOrderFragment instance, OrderMapController orderMapController) {
        instance.orderMapController = orderMapController;
    }

       public static void setProductSelector(ActiveOrderFragment instance, ProductFormMapper productFormMapper) {
        instance.productFormMapper = productFormMapper;
    }

    public static void setStateHolder(ActiveOrderFragment instance, DestinationOverlayListener overlayStateBroadcaster) {
        instance.destinationOverlayListener = overlayStateBroadcaster;
    }

    public static void setOrderTracker(ActiveOrderFragment instance, RouteRepository orderLocationBroadcaster) {
        instance.routeRepository = orderLocationBroadcaster;
    }

    /**
     * The parameter type decides what is stored: this writes the UserRepository into
     * userRepository.
     */
    public static void setEventBus(ActiveOrderFragment instance, UserRepository userRepository) {
        instance.userRepository = userRepository;
    }
}
