package eu.syrelio.features.main.map

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.Animatable2Compat
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import kotlin.math.max
import kotlin.math.min

/**
 * A fancy animated checkmark which you can add to any [ViewGroup] just to
 * notify the user, that something happened - you know.
 */
object CheckmarkOverlay {
    /**
     * Shows the animated checkmark
     * @param parent The parent view to add the [CheckmarkOverlay] to
     * @param top The top point where the image should be centered
     * @param bottom The bottom point where the image should be centered
     */
    fun show(parent: ViewGroup, top: Int = -1, bottom: Int = -1) {
        // Each call builds a fresh Checkmark, so the shown guard below only stops repeated show()
        // on the same instance.
        Checkmark(parent, top, bottom).show()
    }


    class Checkmark(view: ViewGroup, top: Int, bottom: Int) {

        private val context = view.context
        private val parentOverlay = view.overlay
        /**
         * Inflated without a parent, so no layout params come from a root; they are set by hand
         * below.
         */
        private val checkmarkView = LayoutInflater.from(context).inflate(R.layout.overlay_dialog_checkmark, null)

        private val icon = checkmarkView.findViewById<ImageView>(R.id.icon)

        /** The animated checkmark drawable */
        private val drawable = AnimatedVectorDrawableCompat.create(context, R.drawable.ic_check_black_24dp)!!

        init {
            /* Fill the whole area with the overlay */
            checkmarkView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            drawable.setTint(ContextCompat.getColor(context,
                    R.color.colorAccent))
            // first set it
            icon.setImageDrawable(drawable)
            // Kept hidden until the fade-in and a 250 ms pause have passed, so the check is seen
            // drawing from its start.
            icon.visibility = View.INVISIBLE

            /* Layout it over the parent view */
            val width = view.width
            // The parent's size is read once here; the overlay is not resized if the parent
            // changes later.
            val height = view.height
            val widthMeasure = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
            val heightMeasure = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)

            // Views added to a ViewGroup overlay are not measured or laid out by the parent, so
            // this is done by hand.
            checkmarkView.measure(widthMeasure, heightMeasure)

            /* Re-center it (if requested) to the provided viewport */
            if (top != -1 || bottom != -1) {
                val clampedTop = max(top, 0)
                // With top 100, bottom 500 and an 80 px icon: maxHeight 400, center 160, topMargin
                // 260. If bottom is -1 while top is set, maxHeight is negative and the icon is
                // centered on the whole view.
                val clampedBottom = min(bottom, height)
                val maxHeight = clampedBottom - clampedTop

                val layoutParams = icon.layoutParams as FrameLayout.LayoutParams

                /* If the image fits into the requested area, center it there,
                   otherwise center it on the whole view */
                if (icon.measuredHeight < maxHeight) {

                    val center = (maxHeight - icon.measuredHeight) / 2

                    layoutParams.topMargin = clampedTop + center
                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                } else {
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT
                    layoutParams.gravity = Gravity.CENTER
                }

                // set it back
                icon.layoutParams = layoutParams

                // Measured again so the changed margin, height and gravity apply before the layout
                // call.
                checkmarkView.measure(widthMeasure, heightMeasure)
            }

            /* Layout it once with the size of the parent view */
            checkmarkView.layout(0, 0, width, height)
        }

        private var shown = false
        /**
         * Shows our overlay-checkmark and takes care to remove it
         */
        fun show() {
            // Adding the same view to the overlay twice would stack two fades on it.
            if (shown) return

            shown = true

            /* Add it immediately to the parent-group - invisible */
            parentOverlay.add(checkmarkView)

            /* Fade it in */
            val animation = AlphaAnimation(0f, 1f)
            animation.interpolator = AccelerateDecelerateInterpolator()
            animation.duration = 150

            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(p0: Animation?) {
                }

                override fun onAnimationEnd(p0: Animation?) {
                    // 250 ms pause between the fade-in ending and the check starting to draw.
                    checkmarkView.postDelayed({
                        animateCheck()
                    }, 250)
                }

                override fun onAnimationStart(p0: Animation?) {
                }
            })

            checkmarkView.startAnimation(animation)
        }

        private fun animateCheck() {
            /* Make the image visible */
            icon.visibility = View.VISIBLE

            drawable.registerAnimationCallback(object : Animatable2Compat.AnimationCallback() {
                override fun onAnimationEnd(vectorDrawable: Drawable?) {
                    // wait for 700ms before fading out
                    checkmarkView.postDelayed({
                        // now fade it away
                        val animation = AlphaAnimation(1f, 0f)
                        animation.interpolator = AccelerateDecelerateInterpolator()
                        animation.duration = 150

                        animation.setAnimationListener(object : Animation.AnimationListener {
                            override fun onAnimationRepeat(p0: Animation?) {
                            }

                            override fun onAnimationEnd(p0: Animation?) {
                                // Only cleanup of the view; shown stays true, so this Checkmark is
                                // never shown again.
                                parentOverlay.remove(checkmarkView)
                            }

                            override fun onAnimationStart(p0: Animation?) {
                            }
                        })

                        checkmarkView.startAnimation(animation)
                    }, 700)


                }
            })

            // now start the animation
            drawable.start()
        }
    }
}
