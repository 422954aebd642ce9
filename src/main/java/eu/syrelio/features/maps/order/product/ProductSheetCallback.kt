/*
 * Drives how a bottom sheet looks as it slides. Each slide offset goes to animators that tint the
 * drag indicator, shrink the sheet's side padding and top corner radii, and shrink the action
 * card's margins and bottom corner radii. It also publishes an interpolated full-screen status on
 * the relay. State changes notify the callbacks and the delegate, fire onClosing when the sheet
 * leaves the expanded state, and record the parent height. While the sheet settles, that height is
 * used to shift the sheet up if the parent shrinks.
 */
package eu.syrelio.features.maps.order.product

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.DrawableContainer
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.features.maps.FullScreenStatus

class ProductSheetCallback(
    private val mapStateRelay: Relay<FullScreenStatus>,
    private val bottomSheet: View,
    private val peekView: View,
    private val showDragIndicator: Boolean,
    private val cardActions: View,
    private val delegate: BottomSheetBehavior.BottomSheetCallback? = null,
    private val onClosing: () -> Unit = {}
) : BottomSheetBehavior.BottomSheetCallback() {

    // Starts at -1 while no state has been seen; inside onStateChanged it still holds the previous
    // state until it is overwritten.
    var state = -1
    // Both colors are sent with every status emitted on the relay, so changing them affects the
    // next slide.
    var colorValue: Int
    var fillColor: Int
    // Called with the new state on every state change, before the delegate.
    val offsetCallbacks: MutableList<(state: Int) -> Unit> = ArrayList()

    // Offsets up to 0.6 map to 0, so these animations only run over the last part of the range.
    private val sheetInterpolator = RangeInterpolator(inputStart = 0.6f)
    private val secondaryInterpolator = RangeInterpolator(inputStart = 0.6f)
    private val defaultColor = ContextCompat.getColor(bottomSheet.context, R.color.background_card_secondary)
    private var dragging: Boolean = false
    private var parentHeight: Int = 0

    // The drag indicator animator is left out when showDragIndicator is false.
    private val slideListeners = listOfNotNull(
        if (showDragIndicator) DragIndicatorAnimator(peekView) else null,
        BackgroundAnimator(peekView, bottomSheet),
        CardAnimator(cardActions)
    )

    init {
        colorValue = defaultColor
        fillColor = 0xFFFFFF
    }

    override fun onSlide(bottomSheet: View, slideOffset: Float) {
        delegate?.onSlide(bottomSheet, slideOffset)
        slideListeners.forEach { it.onSlide(slideOffset) }
        // Stays 0 until the offset passes 0.6.
        val interpolation = secondaryInterpolator.evaluate(slideOffset)
        mapStateRelay.accept(FullScreenStatus(interpolation, colorValue, fillColor))
        if (dragging) {
            translateBottomSheet(bottomSheet)
        }
    }

    override fun onStateChanged(view: View, state: Int) {
        offsetCallbacks.forEach { it.invoke(state) }
        delegate?.onStateChanged(view, state)
        if (this.state == BottomSheetBehavior.STATE_EXPANDED) {
            onClosing.invoke()
        }
        this.state = state
        // The sheet is shifted only during SETTLING.
        dragging = state == BottomSheetBehavior.STATE_SETTLING
        // This snapshot is the baseline that translateBottomSheet compares against.
        parentHeight = (view.parent as View).height
    }

    // Shifts the sheet by how much the parent has shrunk since the last state change.
    private fun translateBottomSheet(view: View) {
        val currentHeight = (view.parent as View).height
        // Example: 1000 was recorded and the parent is now 950, so movement is -50 and the sheet
        // moves up by 50 px; growth is ignored.
        val movement = currentHeight - parentHeight
        if (movement < 0) ViewCompat.offsetTopAndBottom(bottomSheet, movement)
    }

    private interface SlideListener {
        fun onSlide(slideOffset: Float)
    }

    private inner class DragIndicatorAnimator(dragIndicatorView: View): SlideListener {
        /**
         * Mutated so that tinting does not change other users of the same drawable.
         */
        private val dragIndicator = dragIndicatorView.background.mutate()

        override fun onSlide(slideOffset: Float) {
            // Offset 0 gives the default card color; offset 1 gives white.
            val color = ColorUtils.blendARGB(defaultColor, Color.WHITE, slideOffset)
            DrawableCompat.setTint(dragIndicator, color)
        }
    }

    private inner class BackgroundAnimator(
        private val backgroundView: View,
        private val contentView: View
    ): SlideListener {

        /**
         * Read once, from the left padding, and used for both sides; top and bottom padding are
         * forced to 0.
         */
        private val paddingStart = contentView.paddingLeft
        private val backgroundDrawables: List<Drawable> = collectDrawables(backgroundView.background)
        private val cornerRadius: Int = contentView.context.resources.getDimensionPixelSize(R.dimen.corner_radius)

        private fun applyPadding(fraction: Float) {
            val targetPadding = (paddingStart * fraction).toInt()
            contentView.setPadding(targetPadding, 0, targetPadding, 0)
        }

        override fun onSlide(slideOffset: Float) {
            val invOffset = 1f - slideOffset
            // Collapsed (offset 0) gives full padding. Padding reaches 0 once the offset exceeds
            // 0.4.
            applyPadding(sheetInterpolator.evaluate(invOffset))
            val radius = cornerRadius * invOffset
            // GradientDrawable radii go in top-left, top-right, bottom-right, bottom-left pairs,
            // so only the top corners are rounded.
            val radii = floatArrayOf(radius, radius, radius, radius, 0f, 0f, 0f, 0f)
            backgroundDrawables.forEach {
                (it as? GradientDrawable)?.setCornerRadii(radii)
            }
        }
    }

    private inner class CardAnimator(private val cardView: View): SlideListener {
        /**
         * Throws if the card's parent does not use margin layout params. The same object is edited
         * on each slide.
         */
        private val layoutParams = cardView.layoutParams as ViewGroup.MarginLayoutParams
        private val originalBottomMargin = layoutParams.bottomMargin
        private val originalMarginStart = layoutParams.getMarginStart()
        /**
         * Elevation exists only from Lollipop on, so 0 is stored on older versions.
         */
        private val originalElevation = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) cardView.elevation else 0f
        private val cornerRadius: Int = cardView.context.resources.getDimensionPixelSize(R.dimen.corner_radius)

        private fun applyMargins(fraction: Float) {
            val targetMargin = (originalMarginStart * fraction).toInt()
            layoutParams.setMarginStart(targetMargin)
            layoutParams.setMarginEnd(targetMargin)
            layoutParams.bottomMargin = (originalBottomMargin * fraction).toInt()
        }

        override fun onSlide(slideOffset: Float) {
            applyMargins(sheetInterpolator.evaluate(1f - slideOffset))

            // Reassigning the params requests a layout; editing the fields alone would not.
            cardView.layoutParams = layoutParams
            val radius = cornerRadius * (1f - slideOffset)
            // Only the bottom corners are rounded; unlike the background, the drawables are
            // collected again on every slide.
            val radii = floatArrayOf(0f, 0f, 0f, 0f, radius, radius, radius, radius)
            collectDrawables(cardView.background).forEach {
                (it as? GradientDrawable)?.setCornerRadii(radii)
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Grows from the original elevation when collapsed to twice that value when fully
                // expanded.
                cardView.elevation = originalElevation + slideOffset * originalElevation
            }
        }
    }

    // Maps the input range [inputStart, inputEnd] onto [outputStart, outputEnd] (clamped), then applies the interpolator.
    internal class RangeInterpolator(
        private val inputStart: Float = 0f,
        private val inputEnd: Float = 1f,
        private val outputStart: Float = 0f,
        private val outputEnd: Float = 1f,
        private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    ) {
        /**
         * Example with inputStart 0.6: slope is 1/0.4 = 2.5. An input of 0.8 maps to 0.5, and
         * AccelerateDecelerate turns that into 0.5.
         */
        private val slope = (outputEnd - outputStart) / (inputEnd - inputStart)

        private fun mapValue(x: Float) = when {
            x < inputStart -> outputStart
            x > inputEnd -> outputEnd
            else -> outputStart + (x - inputStart) * slope
        }

        /**
         * Same as interpolate.
         */
        fun evaluate(x: Float) = interpolate(x)
        fun interpolate(x: Float) = interpolator.getInterpolation(mapValue(x))
    }

    private companion object {
        // Flattens layer and state-list drawables into their mutated leaf drawables.
        private fun collectDrawables(drawable: Drawable?, collector: MutableList<Drawable> = ArrayList()): List<Drawable> {
            if (drawable == null) {
                return collector
            } else if (drawable is LayerDrawable) {
                for (i in 0 until drawable.numberOfLayers) {
                    collectDrawables(drawable.getDrawable(i), collector)
                }
            } else if (drawable is StateListDrawable) {
                // The children of a state list are reached through its shared constant state.
                val state = drawable.constantState as DrawableContainer.DrawableContainerState
                for (i in 0 until state.childCount) {
                    collectDrawables(state.getChild(i), collector)
                }
            } else {
                // Leaves are mutated so that changing corner radii does not leak into other views
                // that use the same resource.
                collector += drawable.mutate()
            }
            return collector
        }
    }
}
