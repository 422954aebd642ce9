/*
 * Android calls onAnimationEnd after onAnimationCancel as well, so the cancel is recorded first
 * and checked at the end.
 */
package eu.syrelio.features.animation

import android.animation.Animator

/**
 * Runs [onAnimationEnd] only when the animation finished without being cancelled.
 */
internal class CancelAwareAnimatorListener(
    private val onAnimationEnd: () -> Unit,
) : Animator.AnimatorListener {
    /**
     * Nothing resets this flag, so after one cancel this instance skips every later end.
     */
    private var cancelled = false

    override fun onAnimationStart(animator: Animator?) {}

    override fun onAnimationCancel(animator: Animator?) {
        cancelled = true
    }

    override fun onAnimationEnd(animator: Animator?) {
        if (!cancelled) onAnimationEnd.invoke()
    }

    override fun onAnimationRepeat(animator: Animator?) {}
}
