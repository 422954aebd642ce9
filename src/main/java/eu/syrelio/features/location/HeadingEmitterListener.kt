/*
 * Forwards smoothed compass azimuths from an OrientationTracker into an observable stream and
 * ignores the raw ones.
 */
package eu.syrelio.features.location

import eu.syrelio.features.location.orientation.OrientationTracker
import io.reactivex.ObservableEmitter

class HeadingEmitterListener(private val emitter: ObservableEmitter<Float>) : OrientationTracker.OrientationListener {
    override fun onAzimuthChanged(azimuth: Float) {
        // We only care about the smoothed orientation.
    }

    override fun onSmoothedAzimuthChanged(azimuth: Float) {
        // Adding 360 before the modulo folds negative angles into range; for example, -90 becomes
        // 270.
        emitter.onNext((azimuth + 360.0f) % 360.0f)
    }
}
