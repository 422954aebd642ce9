package eu.syrelio.features.maps.camera;

import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.maps.PermissionChecker;
import h.b.e_2;
import k.a.a;

/**
 * Every get() returns a new UserPositionTargetHandler. The LocationCameraSource it receives is
 * also read from its source on each call.
 */
public final class UserPositionTargetHandlerFactory implements e_2<UserPositionTargetHandler> {
	private final a<LocationProvider> locationProvider;
	private final a<PermissionChecker> permissionChecker;
	private final a<LocationCameraSource> locationCameraSource;
	private final a<BaseActivity> baseActivity;

	public UserPositionTargetHandlerFactory(a<LocationProvider> locationProvider, a<PermissionChecker> permissionChecker, a<LocationCameraSource> locationCameraSource, a<BaseActivity> baseActivity) {
		this.locationProvider = locationProvider;
		this.permissionChecker = permissionChecker;
		this.locationCameraSource = locationCameraSource;
		this.baseActivity = baseActivity;
	}

	@Override
	public UserPositionTargetHandler get() {
		// The argument order differs from CameraControllerFactory: location provider first,
		// activity last. Keep it aligned with the handler's constructor.
		return provideInstance(this.locationProvider.get(), this.permissionChecker.get(), this.locationCameraSource.get(), this.baseActivity.get());
	}

	public static UserPositionTargetHandlerFactory create(a<LocationProvider> locationProvider, a<PermissionChecker> permissionChecker, a<LocationCameraSource> locationCameraSource, a<BaseActivity> baseActivity) {
		return new UserPositionTargetHandlerFactory(locationProvider, permissionChecker, locationCameraSource, baseActivity);
	}

	/**
	 * Direct path when all four dependencies are already at hand.
	 */
	public static UserPositionTargetHandler provideInstance(LocationProvider locationProvider, PermissionChecker permissionChecker, LocationCameraSource locationCameraSource, BaseActivity baseActivity) {
		return new UserPositionTargetHandler(locationProvider, permissionChecker, locationCameraSource, baseActivity);
	}
}
