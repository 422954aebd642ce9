/*
 * Slides a progress view in and out and spins an indicator inside it while it is shown. show makes
 * the view visible only when its slide-in starts, one second after the call. hide leaves the view
 * visible until the slide-out ends, then removes it from layout, while the spin stops at once.
 */
package eu.syrelio.features.payment.paying

import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import at.austrosoft.t4me.MB_DTMTaxi.R

class ProgressAnimator(
    private val progressView: View,
    private val progressIndicatorView: View
) {

    fun show() {
        val progressAnimation = AnimationUtils.loadAnimation(
            progressView.context,
            R.anim.slide_down
        )

        // Delay in milliseconds before the slide-in starts; the view keeps its previous visibility
        // until then.
        progressAnimation.startOffset = 1000
        progressAnimation.interpolator = AccelerateDecelerateInterpolator()
        progressAnimation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                progressView.visibility = View.VISIBLE
            }

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
            }

        })

        progressView.startAnimation(progressAnimation)

        AnimationUtils.loadAnimation(
            progressIndicatorView.context, R.anim.marker_circle_rotation).apply {
            repeatMode = Animation.INFINITE
            // Overrides the duration from the rotation resource, so each cycle lasts 3000 ms.
            duration = 3000
            progressIndicatorView.startAnimation(this)
        }
    }

    fun hide() {
        val progressAnimation = AnimationUtils.loadAnimation(progressView.context, R.anim.slide_up)

        progressAnimation.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Hiding only after the slide-up ends lets the view stay visible while it moves
                // out.
                progressView.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })

        progressView.startAnimation(progressAnimation)

        // Stops the indicator spin right away, without waiting for the slide-out to finish.
        progressIndicatorView.clearAnimation()
    }
}
