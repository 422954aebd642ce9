/*
 * Exposes the device heading as an Observable. Each subscription builds its own
 * OrientationTracker, attaches a listener that emits smoothed azimuths and starts it. Disposing
 * the subscription stops that tracker.
 */
package eu.syrelio.features.location

import android.content.Context
import eu.syrelio.features.location.orientation.OrientationTracker
import io.reactivex.Observable
import io.reactivex.disposables.Disposables

class HeadingProvider(private val context: Context) {

    fun observeHeading(): Observable<Float> =
            Observable.create {
                val tracker = OrientationTracker(context)
                tracker.addListener(HeadingEmitterListener(it))
                tracker.start()
                it.setDisposable(Disposables.fromAction(StopHeadingAction(tracker)))
            }
}
