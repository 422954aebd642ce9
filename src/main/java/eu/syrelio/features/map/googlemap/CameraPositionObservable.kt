/*
 * Turns the map's camera position into a stream. A subscriber gets the current position at once,
 * then another value on each camera move, until its subscription is disposed and the move listener
 * is cleared.
 */
package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.CameraPosition
import eu.syrelio.features.map.MainThreadObservable
import io.reactivex.Observer

/**
 * Emits the camera position of [map]
 * @param map Map instance
 */
internal class CameraPositionObservable(
    private val map: GoogleMap
) : MainThreadObservable<CameraPosition>() {

    override fun subscribeSource(observer: Observer<in CameraPosition>) {
        observer.onNext(map.cameraPosition)
    }

    override fun createDisposable(observer: Observer<in CameraPosition>): MainThreadSubscription =
        CameraPositionSubscription(map, observer).also {
            // A map holds only one camera-move listener, so setting this one replaces any listener
            // that was set before.
            map.setOnCameraMoveListener(it)
        }

    private inner class CameraPositionSubscription(private val map: GoogleMap, private val observer: Observer<in CameraPosition>) : MainThreadSubscription(), GoogleMap.OnCameraMoveListener {
        override fun onCameraMove() {
            if (!isDisposed()) observer.onNext(map.cameraPosition)
        }

        override fun doDispose() {
            map.setOnCameraMoveListener(null)
        }
    }
}
