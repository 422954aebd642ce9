/*
 * Builds a UserPositionTargetHandler. One of its inputs is a LocationCameraSource, the type that
 * CameraControllerFactory produces. get() reads the LocationProvider, PermissionChecker,
 * LocationCameraSource and BaseActivity Providers in that order, then provideInstance passes the
 * four values to the handler's constructor.
 */
package eu.syrelio.features.maps.camera;

import eu.syrelio.common.base.BaseActivity;
import eu.syrelio.features.location.LocationProvider;
import eu.syrelio.features.maps.PermissionChecker;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class UserPositionTargetHandlerFactory implements Factory<UserPositionTargetHandler> {
	private final Provider<LocationProvider> locationProvider;
	private final Provider<PermissionChecker> permissionChecker;
	private final Provider<LocationCameraSource> locationCameraSource;
	private final Provider<BaseActivity> baseActivity;

	public UserPositionTargetHandlerFactory(Provider<LocationProvider> locationProvider, Provider<PermissionChecker> permissionChecker, Provider<LocationCameraSource> locationCameraSource, Provider<BaseActivity> baseActivity) {
		this.locationProvider = locationProvider;
		this.permissionChecker = permissionChecker;
		this.locationCameraSource = locationCameraSource;
		this.baseActivity = baseActivity;
	}

	@Override
	public UserPositionTargetHandler get() {
		// Reading the LocationCameraSource Provider here may build a new camera source on each
		// call, depending on how that Provider is bound.
		return provideInstance(this.locationProvider.get(), this.permissionChecker.get(), this.locationCameraSource.get(), this.baseActivity.get());
	}

	public static UserPositionTargetHandlerFactory create(Provider<LocationProvider> locationProvider, Provider<PermissionChecker> permissionChecker, Provider<LocationCameraSource> locationCameraSource, Provider<BaseActivity> baseActivity) {
		return new UserPositionTargetHandlerFactory(locationProvider, permissionChecker, locationCameraSource, baseActivity);
	}

	/**
	 * The argument order here differs from CameraControllerFactory.provideInstance, where the
	 * activity comes first; here the activity is last.
	 */
	public static UserPositionTargetHandler provideInstance(LocationProvider locationProvider, PermissionChecker permissionChecker, LocationCameraSource locationCameraSource, BaseActivity baseActivity) {
		return new UserPositionTargetHandler(locationProvider, permissionChecker, locationCameraSource, baseActivity);
	}
}
