/*
 * Static helpers that store a CurrentLocationLoader, a ReverseGeocoder and an InternetConnection
 * in a DeepLinkResolutionFragment's fields, replacing any earlier values.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.geocoding.ReverseGeocoder;

public final class DeepLinkResolutionFragmentInjector {
	public static void setNavigator(DeepLinkResolutionFragment instance, CurrentLocationLoader dialogNavigator) {
		instance.currentLocationLoader = dialogNavigator;
	}

	public static void setPreferences(DeepLinkResolutionFragment instance, ReverseGeocoder reverseGeocoder) {
		instance.reverseGeocoder = reverseGeocoder;
	}

	public static void setUserSession(DeepLinkResolutionFragment instance, InternetConnection internetConnection) {
		instance.internetConnection = internetConnection;
	}
}
