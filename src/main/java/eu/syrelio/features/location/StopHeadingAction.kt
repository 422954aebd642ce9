/*
 * Stops the given OrientationTracker when run. HeadingProvider uses it as the disposal action of a
 * heading subscription.
 */
package eu.syrelio.features.location

import eu.syrelio.features.location.orientation.OrientationTracker
import io.reactivex.functions.Action

internal class StopHeadingAction(private val tracker: OrientationTracker) : Action {
    override fun run() = tracker.stop()
}
