package eu.syrelio.features.maps.camera;

import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.maps.PermissionChecker;
import eu.syrelio.features.maps.UserLocationTracker;
import h.b.e_2;
import k.a.a;

/**
 * Every get() returns a new LocationCameraSource built from the current values of all four
 * sources.
 */
public final class CameraControllerFactory implements e_2<LocationCameraSource> {
	private final a<BaseActivity> baseActivity;
	private final a<PermissionChecker> permissionChecker;
	private final a<LocationProvider> locationProvider;
	private final a<UserLocationTracker> userLocationTracker;

	public CameraControllerFactory(a<BaseActivity> baseActivity, a<PermissionChecker> permissionChecker, a<LocationProvider> locationProvider, a<UserLocationTracker> userLocationTracker) {
		this.baseActivity = baseActivity;
		this.permissionChecker = permissionChecker;
		this.locationProvider = locationProvider;
		this.userLocationTracker = userLocationTracker;
	}

	@Override
	public LocationCameraSource get() {
		// Reads each source once per call, in constructor argument order. The activity passed is
		// whatever baseActivity yields at that moment.
		return provideInstance(this.baseActivity.get(), this.permissionChecker.get(), this.locationProvider.get(), this.userLocationTracker.get());
	}

	public static CameraControllerFactory create(a<BaseActivity> baseActivity, a<PermissionChecker> permissionChecker, a<LocationProvider> locationProvider, a<UserLocationTracker> userLocationTracker) {
		return new CameraControllerFactory(baseActivity, permissionChecker, locationProvider, userLocationTracker);
	}

	/**
	 * Direct construction path for callers that already hold all four dependencies.
	 */
	public static LocationCameraSource provideInstance(BaseActivity baseActivity, PermissionChecker permissionChecker, LocationProvider locationProvider, UserLocationTracker userLocationTracker) {
		return new LocationCameraSource(baseActivity, permissionChecker, locationProvider, userLocationTracker);
	}
}
