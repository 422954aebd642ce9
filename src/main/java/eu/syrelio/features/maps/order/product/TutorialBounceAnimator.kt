/*
 * Bounces a view up and back down again and again by moving its layout position in whole pixels.
 * start() builds a rise-then-bounce sequence that waits 3 s and then reruns after a 10 s pause
 * each time it ends. stop() cancels it and moves the view back to where it rests.
 */
package eu.syrelio.features.maps.order.product

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.BounceInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.core.animation.doOnCancel
import androidx.core.animation.doOnEnd
import androidx.core.view.ViewCompat
import at.austrosoft.t4me.MB_DTMTaxi.R

internal class TutorialBounceAnimator(private val view: View) {

  /**
   * The number of pixels the view is currently shifted. moveView applies only the difference to
   * the view.
   */
  private var offset = 0
  private var animator: Animator = AnimatorSet()

  private fun moveView(f: Float) {
    // Truncating to Int drops the fraction. For example, with offset 0 and f -12.7, the view moves
    // by -12 and offset becomes -12.
    val diff = (f - offset).toInt()
    offset += diff

    ViewCompat.offsetTopAndBottom(view, diff)
  }

  fun start() {
    val height = view.resources.getDimension(R.dimen.tutorial_bounce_height)
    val duration = view.resources.getInteger(android.R.integer.config_mediumAnimTime)

    // A set that is still running is left alone, so repeated calls don't stack bounces.
    if (animator.isRunning) return

    animator.cancel()

    val animUp = ValueAnimator.ofFloat(0f, -height).let {
      // The rise takes 30% of the duration and the bouncing fall 70%. With a 400 ms medium time,
      // that is 120 ms and 280 ms.
      val durationUp = .3 * duration
      it.duration = durationUp.toLong()
      it.interpolator = DecelerateInterpolator()
      it.addUpdateListener { moveView(it.animatedValue as Float) }
      it
    }
    val animDown = ValueAnimator.ofFloat(-height, 0f).let {
      val durationDown = (1 - .3) * duration
      it.duration = durationDown.toLong()
      it.interpolator = BounceInterpolator()
      it.addUpdateListener { moveView(it.animatedValue as Float) }
      it
    }

    animator = AnimatorSet().apply {
      playSequentially(animUp, animDown)
      startDelay = 3000
      start()

      var cancelled: Boolean = false

      doOnCancel { cancelled = true }

      // repeat the bounce after a longer pause unless it was cancelled
      doOnEnd {
        // cancel() also fires onEnd, so the flag stops a cancelled set from restarting itself.
        startDelay = 10000
        if (!cancelled) start()
      }
    }
  }

  fun stop() {
    animator.cancel()
    // Moving to 0 shifts the view by minus the current offset, back to where it rests.
    moveView(0f)
  }
}
