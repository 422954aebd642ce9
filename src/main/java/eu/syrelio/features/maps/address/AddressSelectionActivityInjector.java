/*
 * Static helpers that give an AddressSelectionActivity its dependencies. Each helper stores one
 * value in the activity, replacing any earlier value, and none of them checks for null. Most
 * helpers assign a field directly, so those fields must be reachable from this package.
 */
package eu.syrelio.features.maps.address;

import eu.syrelio.features.address.icon.AddressIcons;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.poi.PoiRepository;
import eu.syrelio.geocoding.ReverseGeocoder;
import eu.syrelio.storage.cache.LocationStore;

public final class AddressSelectionActivityInjector {
	/**
	 * Unlike the other helpers, this goes through setAddressIcons instead of assigning a field, so
	 * whatever that setter does also runs.
	 */
	public static void injectPresenter(AddressSelectionActivity instance, AddressIcons addressIconProvider) {
		instance.setAddressIcons(addressIconProvider);
	}

	public static void setAdapter(AddressSelectionActivity instance, AddressSearch addressAdapter) {
		instance.addressSearch = addressAdapter;
	}

	/**
	 * The parameter type decides what is stored: this puts the ReverseGeocoder in reverseGeocoder.
	 */
	public static void setPreferences(AddressSelectionActivity instance, ReverseGeocoder reverseGeocoder) {
		instance.reverseGeocoder = reverseGeocoder;
	}

	public static void setPoiSource(AddressSelectionActivity instance, PoiRepository poiProvider) {
		instance.poiRepository = poiProvider;
	}

	public static void setAddressStore(AddressSelectionActivity instance, LocationStore recentAddressStore) {
		instance.locationStore = recentAddressStore;
	}

	public static void setLocationProvider(AddressSelectionActivity instance, LocationProvider locationProvider) {
		instance.locationProvider = locationProvider;
	}

	public static void setSearchHelper(AddressSelectionActivity instance, RecentLocationSaver addressSearchHelper) {
		instance.recentLocationSaver = addressSearchHelper;
	}

	/**
	 * Takes the same AddressSearch type as setAdapter but fills routeAddressSearch. The activity
	 * therefore keeps two separate references, which may point to the same instance or to two
	 * different ones.
	 */
	public static void setRouteHelper(AddressSelectionActivity instance, AddressSearch addressAdapter) {
		instance.routeAddressSearch = addressAdapter;
	}

	public static void setCallbackHandler(AddressSelectionActivity instance, BookmarkHandler allowedAddressTypeProvider) {
		instance.bookmarkHandler = allowedAddressTypeProvider;
	}
}
