/*
 * Builds a LocationCameraSource from a BaseActivity, a PermissionChecker, a LocationProvider and a
 * UserLocationTracker. The factory keeps one Provider for each of the four. get() reads all four
 * and passes them to provideInstance, which calls the constructor directly. Callers that already
 * have the four objects can call provideInstance themselves.
 */
package eu.syrelio.features.maps.camera;

import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.maps.PermissionChecker;
import eu.syrelio.features.maps.UserLocationTracker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class CameraControllerFactory implements Factory<LocationCameraSource> {
	private final Provider<BaseActivity> baseActivity;
	private final Provider<PermissionChecker> permissionChecker;
	private final Provider<LocationProvider> locationProvider;
	private final Provider<UserLocationTracker> userLocationTracker;

	public CameraControllerFactory(Provider<BaseActivity> baseActivity, Provider<PermissionChecker> permissionChecker, Provider<LocationProvider> locationProvider, Provider<UserLocationTracker> userLocationTracker) {
		this.baseActivity = baseActivity;
		this.permissionChecker = permissionChecker;
		this.locationProvider = locationProvider;
		this.userLocationTracker = userLocationTracker;
	}

	@Override
	public LocationCameraSource get() {
		// Each call reads all four Providers again, so a new LocationCameraSource can receive
		// different instances if the Providers are not scoped.
		return provideInstance(this.baseActivity.get(), this.permissionChecker.get(), this.locationProvider.get(), this.userLocationTracker.get());
	}

	public static CameraControllerFactory create(Provider<BaseActivity> baseActivity, Provider<PermissionChecker> permissionChecker, Provider<LocationProvider> locationProvider, Provider<UserLocationTracker> userLocationTracker) {
		return new CameraControllerFactory(baseActivity, permissionChecker, locationProvider, userLocationTracker);
	}

	/**
	 * The arguments reach the constructor in the same order they are passed here, so swapping two
	 * arguments of the same type would go unnoticed.
	 */
	public static LocationCameraSource provideInstance(BaseActivity baseActivity, PermissionChecker permissionChecker, LocationProvider locationProvider, UserLocationTracker userLocationTracker) {
		return new LocationCameraSource(baseActivity, permissionChecker, locationProvider, userLocationTracker);
	}
}
