/*
 * Moves one map marker through a list of animation steps and keeps the map target framing it.
 * QueueCallbacks is handed to the queue object, and its a and d methods receive step lists that
 * replace pendingAnimations. pollNext takes one step at a time, and playCurrent plays it as an
 * AnimatorSet from AnimationFactory. When a step ends without a cancel, its listener calls
 * pollNext again, so steps chain until the list is empty and running turns false. pause hides the
 * marker, and updatePosition ignores the same target until a different position arrives.
 */
package eu.syrelio.features.animation

import android.animation.Animator
import android.animation.AnimatorSet
import eu.syrelio.features.map.geometry.LatLngBounds
import eu.syrelio.features.map.geometry.PointLatLng
import java.util.LinkedList
import l.a.a.b
import l.a.a.e_2
import l.a.a.f_2
import l.a.a.h_2
import p.a.a

class MarkerAnimator(
    private val args: AnimationArgs,
    private val setTarget: (LatLngBounds) -> Unit
) {
    var marker: AnimatedMarker? = null
        set(value) {
            // remove() is called on the replaced marker, and the new marker starts at args.start.
            field?.remove()
            field = value
            value?.position = args.start
            // A marker set during a run restarts the current step at once, because playCurrent
            // does nothing while marker is null.
            if (running) playCurrent()
        }
    /**
     * pollNext sets this to whether steps remain when it polls.
     */
    private var running = false
    /**
     * Starts as an empty set, so replaceAnimator and clear can cancel it before the first step has
     * run.
     */
    private var animatorSet: Animator = AnimatorSet()
    private val queue =  h_2(QueueCallbacks())
    private var pendingAnimations = LinkedList<e_2>()
    private var currentAnimation: e_2 = e_2.f.a()
    private fun playCurrent() {
        marker?.let { currentMarker ->
            val currentStart = currentAnimation.g()
                .pos()
            val rotation = currentMarker.rotation
            // The box spans the step's start, the step's end and args.end, so setTarget always
            // gets the final destination as well as the current step.
            val bounds = LatLngBounds.Builder()
                .include(currentStart)
                .include(currentAnimation.e().pos())
                .include(args.end)
                .build()
            setTarget(bounds)

            // The turn starts from the marker's current angle, so a restarted step continues from
            // wherever an earlier turn stopped.
            val next = AnimationFactory.createMarkerAnimator(
                marker = currentMarker,
                durationMs = currentAnimation.d().toLong(),
                rotationStart = rotation,
                rotationEnd = currentAnimation.f().toFloat(),
                startPosition = currentStart,
                targetPosition = currentAnimation.e().pos())
            // Only a natural end advances to the next step; the cancels in replaceAnimator and
            // clear do not call pollNext.
            next.addListener(CancelAwareAnimatorListener { pollNext() })
            a.a("Start next animation: ${currentAnimation.d()}ms")
            next.start()
            // The old set is cancelled after the new one has started, so its listener records the
            // cancel and does not chain.
            replaceAnimator(next)
        }
    }
    private fun pollNext() {
        // An empty list leaves the marker idle until resumeIfIdle or a restart brings new steps.
        running = pendingAnimations.isNotEmpty()
        if (running) {
            currentAnimation = pendingAnimations.poll() ?: e_2.f.a()
            playCurrent()
        }
    }

    private var pausedPosition: PointLatLng? = null
    /**
     * Gives the queue the marker's position, or the fallback from f_2.d.a() while paused or when
     * there is no marker.
     */
    private val animationPosition: f_2 get() {
        return when {
            pausedPosition != null -> f_2.d.a()
            marker?.position != null -> marker?.position!!.latLng()
            else -> f_2.d.a()
        }
    }

    private fun replaceAnimator(animator: Animator) {
        animatorSet.cancel()
        animatorSet = animator
    }

    private fun resumeIfIdle() {
        // Idle means the last poll found nothing to play; a running chain reads the new list
        // itself at its next pollNext.
        if (!running) pollNext()
    }

    /**
     * Drops the pending steps and cancels the current one without chaining, then calls remove() on
     * the marker.
     */
    internal fun clear() {
        pendingAnimations.clear()
        animatorSet.cancel()
        marker?.remove()
    }

    internal fun PointLatLng.latLng() = f_2(latitude, longitude)

    internal fun f_2.pos() = PointLatLng(d(), e())
    private var targetPosition: PointLatLng? = null
    fun pause() {
        // Remembers the last target, so updatePosition can ignore that same position after the
        // pause.
        pausedPosition = targetPosition
        marker?.setVisible(false)
        queue.c()
    }
    fun updatePosition(position: PointLatLng, isEnabled: Boolean) {
        targetPosition = position
        marker?.setEnabled(isEnabled)
        // Repeating the position held at pause keeps the marker hidden and queues nothing.
        if (pausedPosition != null && pausedPosition == position) {
            a.a("Waiting for new position after pause $position")
            return
        }
        // A different position ends the pause by showing the marker and moving it straight there
        // before queueing.
        if (pausedPosition != null) {
            marker?.setVisible(true)
            pausedPosition = null
            marker?.position = position
        }
        a.a("Update animation to $position")
        queue.f(position.latLng())
    }
    private inner class QueueCallbacks : b {
        override fun a(animations: List<e_2>) {
            animations.apply {
                a.a("Restart animation queue: $size elements, ${sumOf { it.d() } / 1000} seconds")
                // A non-empty list cuts off the playing step, because playCurrent cancels the
                // previous animator.
                pendingAnimations = LinkedList(this)
                pollNext()
            }
        }

        /**
         * Falls back to 0 degrees when there is no marker.
         */
        override fun b(): Double = marker?.rotation?.toDouble() ?: 0.0

        /**
         * Returns the live list, so later polls change what the caller holds.
         */
        override fun c(): List<e_2> = pendingAnimations

        override fun d(animations: List<e_2>) {
            animations.apply {
                a.a("Update animation queue: $size elements, ${sumOf { it.d() } / 1000} seconds")
                // Only the list is swapped; a step in progress keeps playing, and the next poll
                // reads the new list.
                pendingAnimations = LinkedList(this)
                resumeIfIdle()
            }
        }

        override fun e(): f_2 = animationPosition
    }


}
