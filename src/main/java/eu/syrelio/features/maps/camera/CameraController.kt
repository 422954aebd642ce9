/*
 * Turns camera targets into camera updates held in a replaying relay, and exposes them as a status
 * stream that starts with a default status. The forceCenter flag of the last handled move is
 * stored under the instance lock, so isCameraActive reads it consistently from any thread.
 */
package eu.syrelio.features.maps.camera

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.geometry.CameraUpdate
import io.reactivex.Observable

class CameraController : MapCameraHandler {

    /**
     * BehaviorRelay replays the latest update to each new subscriber of observeCameraStatus.
     */
    private val targetRelay: Relay<CameraUpdate> = BehaviorRelay.create()

    private var forceCenter: Boolean = false

    private fun publish(update: CameraUpdate) {
        targetRelay.accept(update)
    }

    override fun observeCameraStatus(map: MapController): Observable<CameraStatus> {
        return targetRelay.keepCenteredIn(map).toObservable<CameraStatus>()
                .startWith(CameraStatus())
    }

    override fun canHandle(target: CameraTarget): Boolean {
        synchronized(this) {
            // Written under the same monitor that the @Synchronized isCameraActive reads.
            forceCenter = (target as CameraTarget.CameraMove).forceCenter
        }
        val update: CameraUpdate = when (target) {
            is CameraTarget.Position -> {
                CameraUpdate.Position2(target.position, target.zoom)
            }
            is CameraTarget.Bounds -> {
                CameraUpdate.Bounds(target.bounds, target.padding, zoom = target.zoom)
            }
            else -> throw IllegalArgumentException("Unsupported type ${target.javaClass}")
        }
        publish(update)
        return true
    }

    @Synchronized
    override fun isCameraActive(): Boolean = forceCenter
}
