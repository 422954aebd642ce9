/*
 * Builds one AnimatorSet that turns and moves a marker between two points. Two ValueAnimators run
 * together from 0 to 1. One sets the rotation along the shorter arc during the first third of the
 * duration. The other sets the position for the full duration. An interpolator, if one is passed,
 * is set on the AnimatorSet and shapes the fraction that both children see.
 */
package eu.syrelio.features.animation

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.animation.Interpolator
import eu.syrelio.features.map.geometry.PointLatLng

object AnimationFactory {
    @JvmStatic
    fun createMarkerAnimator(
        marker: AnimatedMarker,
        durationMs: Long,
        rotationStart: Float,
        rotationEnd: Float,
        startPosition: PointLatLng,
        targetPosition: PointLatLng,
        interpolator: Interpolator? = null,
    ): AnimatorSet {

        // Rotation finishes in a third of the time, e.g. 900 ms of a 2700 ms move; integer
        // division drops any remainder.
        val rotateDuration = durationMs / 3
        val rotationAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = rotateDuration
            addUpdateListener {
                val sub = it.animatedFraction
                val rot = shortestArcLerp(sub, rotationStart, rotationEnd)
                marker.rotation = rot

            }
        }

        val valueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            // Inside this block the local PositionInterpolator shadows the parameter, so positions
            // come from it, and the parameter reaches only the set below.
            val interpolator = PositionInterpolator()
            addUpdateListener {
                val sub = it.animatedFraction
                val newPosition = interpolator.interpolate(sub, startPosition, targetPosition)
                marker.position = newPosition
            }
        }


        return AnimatorSet().apply {
            if (interpolator != null) {
                this.interpolator = interpolator
            }
            playTogether(
                rotationAnimator,
                valueAnimator,
            )
        }
    }

    /**
     * Interpolates a rotation in degrees along the shorter arc; the result lies in [0, 360).
     */
    private fun shortestArcLerp(fraction: Float, start: Float, end: Float): Float {
        // Equal angles need no turn, so start is returned for every fraction.
        if (start == end) return start
        val fullArc = 360f
        // Adding 360 keeps the difference non-negative for angles in [0, 360). E.g. start 10 and
        // end 350 give 340, which is more than half a turn, so direction is -1 and arc becomes
        // -20.
        val quickArc = (end - start + fullArc) % fullArc
        val direction = if (quickArc > fullArc / 2) -1 else 1
        val arc = if (direction > 0) quickArc else quickArc - fullArc
        // The added 360 wraps a negative sum. With the arc of -20 from start 10, fraction 0.5
        // gives 0 and fraction 1 gives -10, which wraps to 350.
        return (fraction * arc + start + fullArc) % fullArc
    }
}
