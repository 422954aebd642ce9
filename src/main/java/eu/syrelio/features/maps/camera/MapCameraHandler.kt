package eu.syrelio.features.maps.camera

import eu.syrelio.features.map.MapController
import io.reactivex.Observable

/**
 * Controls the map camera for the [CameraTarget]s it is registered for.
 */
interface MapCameraHandler {
    /**
     * Emits the status of the camera while this handler controls the map.
     */
    fun observeCameraStatus(map: MapController): Observable<CameraStatus>

    /**
     * Reports true if target won't lose the screen when the map is undisturbed.
     */
    fun isCenterLocked(): Boolean {
        // Default is not center-locked, so setTarget forgets any remembered handler when this one
        // takes over.
        return false
    }

    /**
     * Reports whether this handler can center the given target.
     */
    fun canHandle(target: CameraTarget): Boolean {
        // Returning false makes setTarget ignore the target and keep the current handler running.
        return true
    }

    /**
     * Reports whether this handler can center the active target.
     */
    fun isCameraActive(): Boolean {
        // When true, a terminated status stream is resubscribed at once instead of waiting for a
        // re-center request.
        return false
    }

    /**
     * Centers the camera on the target and keeps it there while the map is not disturbed.
     */
    fun centerOnTarget() {}
}
