/*
 * Fades a fixed set of views as a bottom sheet slides, passing the slide offset through a
 * decelerating tween bounded by 0.1 and 0.4 and giving every view the same alpha.
 */
package eu.syrelio.features.maps.active

import android.view.View
import android.view.animation.DecelerateInterpolator
import com.google.android.material.bottomsheet.BottomSheetBehavior
import eu.syrelio.features.maps.order.product.ProductSheetCallback

internal class AlphaSlideCallback(
        private val animatedViews: Array<View>
) : BottomSheetBehavior.BottomSheetCallback() {

    private val alphaTween = ProductSheetCallback.RangeInterpolator(0.1f, 0.4f, interpolator = DecelerateInterpolator())

    /**
     * State changes are ignored; only onSlide drives the alpha.
     */
    override fun onStateChanged(bottomSheet: View, @BottomSheetBehavior.State newState: Int) {

    }

    override fun onSlide(view: View, slideOffset: Float) {
        val alpha = alphaTween.evaluate(slideOffset)
        for (animatedView in animatedViews) {
            animatedView.alpha = alpha
        }
    }
}
