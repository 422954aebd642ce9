/*
 * Static helpers that give an OrderFragment its dependencies. Each helper assigns one field
 * directly, replacing any earlier value, and none of them checks for null. Unlike the other
 * helpers, setPresenterProvider stores a Provider rather than a ready object.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.maps.MapOverlayTracker;
import eu.syrelio.features.maps.OrderSubmissionUseCase;
import eu.syrelio.features.maps.order.routeoverlay.RouteOverlay;
import eu.syrelio.geocoding.ReverseGeocoder;
import javax.inject.Provider;

public final class OrderFragmentInjector {
	public static void setPreferences(OrderFragment instance, ReverseGeocoder reverseGeocoder) {
		instance.reverseGeocoder = reverseGeocoder;
	}

	/**
	 * The parameter type decides what is stored: this puts the RouteOverlay in routeOverlay.
	 */
	public static void setSessionState(OrderFragment instance, RouteOverlay routeOverlayHelper) {
		instance.routeOverlay = routeOverlayHelper;
	}

	public static void setMapController(OrderFragment instance, OrderSubmissionUseCase orderSubmissionUseCase) {
		instance.orderSubmissionUseCase = orderSubmissionUseCase;
	}

	public static void setMarkerController(OrderFragment instance, MapOverlayTracker mapOverlayTracker) {
		instance.mapOverlayTracker = mapOverlayTracker;
	}

	public static void setOrderStateHolder(OrderFragment instance, SharedOrderHolder orderViewModel) {
		instance.sharedOrderHolder = orderViewModel;
	}

	/**
	 * Stores the Provider<StartAddressResolver> itself rather than a resolved instance, so no
	 * StartAddressResolver is built here.
	 */
	public static void setPresenterProvider(OrderFragment instance, Provider<StartAddressResolver> startAddressResolverProvider) {
		instance.startAddressResolverProvider = startAddressResolverProvider;
	}

	/**
	 * orderId is a plain String with no checks, so a null or empty value is stored exactly as
	 * given.
	 */
	public static void setOrderId(OrderFragment instance, String orderId) {
		instance.orderId = orderId;
	}

	public static void setEventBus(OrderFragment instance, UserRepository userRepository) {
		instance.userRepository = userRepository;
	}
}
