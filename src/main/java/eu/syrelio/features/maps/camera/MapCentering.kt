package eu.syrelio.features.maps.camera

import eu.syrelio.features.map.MapController
import eu.syrelio.features.map.geometry.CameraUpdate
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Keeps centering the map on the given target, until the map is scrolled, zoomed or otherwise moved by the user.
 *
 * @param map map to control
 */
internal fun Observable<out CameraUpdate>.keepCenteredIn(map: MapController): Completable {
    // skip(1) ignores the first Moved position after subscribing. The next Moved position fails
    // the Completable, which ends the centering.
    val mapMoved = map.observeCameraMoves()
            .filter(MapMoveFilter)
            .skip(1)
            .firstElement()
            .ignoreElement()
            .andThen(Completable.error(RuntimeException("Map Moved")))

    // A new update cancels the previous one. Each gesture emission moves the camera again and
    // restarts the move watch.
    return this.switchMapCompletable { update ->
        map.observeGestures().switchMapCompletable {
            map.moveCamera(update).andThen(mapMoved)
        }
    }
}
