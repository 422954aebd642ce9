package eu.syrelio.features.maps.camera

import com.jakewharton.rxrelay2.BehaviorRelay
import eu.syrelio.common.base.BaseActivity
import eu.syrelio.features.location.LocationProvider
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.geometry.CameraUpdate
import eu.syrelio.features.map.geometry.ZoomConstraint
import eu.syrelio.features.maps.PermissionChecker
import io.reactivex.Observable

/**
 * Centers the camera on the user's position, at the zoom of the last [CameraTarget.Zoom] target,
 * and keeps it there until the user moves the map.
 *
 * At first only a position that can be had without asking is used; a forced re-center
 * ([centerOnTarget], e.g. the my-location button) asks for the location permission and settings
 * through [LocationCameraSource] first.
 */
class UserPositionTargetHandler(
    private val locationProvider: LocationProvider,
    private val permissionChecker: PermissionChecker,
    private val locationCameraSource: LocationCameraSource,
    private val baseActivity: BaseActivity
) : MapCameraHandler {

    @Volatile
    private var zoom: ZoomConstraint = CameraTarget.Zoom.getDefault().zoom

    /**
     * Whether the next position may ask for permission and settings; starts without asking.
     */
    private val enforcePermission = BehaviorRelay.createDefault(false)

    override fun observeCameraStatus(map: MapController): Observable<CameraStatus> =
        enforcePermission
            .switchMap { enforce -> locationCameraSource.observeLocation(enforce) }
            .map<CameraUpdate> { CameraUpdate.Position2(it, zoom) }
            .keepCenteredIn(map)
            .toObservable<CameraStatus>()
            .startWith(CameraStatus())

    /**
     * The user's position stays the target, so a later zoom target keeps this handler.
     */
    override fun isCenterLocked(): Boolean = true

    override fun canHandle(target: CameraTarget): Boolean {
        if (target !is CameraTarget.Zoom) return false
        zoom = target.zoom
        return true
    }

    override fun centerOnTarget() {
        enforcePermission.accept(true)
    }
}
