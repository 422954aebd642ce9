/*
 * Builds a StartAddressResolver from a PermissionChecker, a LocationProvider and a
 * ReverseGeocoder. get() reads the three Providers and passes the values to the constructor in
 * that order. OrderFragment receives a Provider of this type and can read it later.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.maps.PermissionChecker;
import eu.syrelio.geocoding.ReverseGeocoder;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderPresenterFactory implements Factory<StartAddressResolver> {
	private final Provider<PermissionChecker> permissionChecker;
	private final Provider<LocationProvider> locationProvider;
	private final Provider<ReverseGeocoder> reverseGeocoder;

	public OrderPresenterFactory(Provider<PermissionChecker> permissionChecker, Provider<LocationProvider> locationProvider, Provider<ReverseGeocoder> reverseGeocoder) {
		this.permissionChecker = permissionChecker;
		this.locationProvider = locationProvider;
		this.reverseGeocoder = reverseGeocoder;
	}

	@Override
	public StartAddressResolver get() {
		// Each call creates a new resolver, so every read of a Provider backed by this factory
		// gives a new StartAddressResolver.
		return provideInstance(this.permissionChecker.get(), this.locationProvider.get(), this.reverseGeocoder.get());
	}

	public static OrderPresenterFactory create(Provider<PermissionChecker> permissionChecker, Provider<LocationProvider> locationProvider, Provider<ReverseGeocoder> reverseGeocoder) {
		return new OrderPresenterFactory(permissionChecker, locationProvider, reverseGeocoder);
	}

	public static StartAddressResolver provideInstance(PermissionChecker permissionChecker, LocationProvider locationProvider, ReverseGeocoder reverseGeocoder) {
		return new StartAddressResolver(permissionChecker, locationProvider, reverseGeocoder);
	}
}
