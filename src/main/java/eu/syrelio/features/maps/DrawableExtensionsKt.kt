/*
 * Sizes a drawable so its longer side fits a square of dp density-independent pixels, and puts
 * smaller drawables in a centered inset box.
 */
package eu.syrelio.features.maps

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.util.DisplayMetrics
import android.util.TypedValue

fun Drawable.scaleDrawableBoundsToDp(
	displayMetrics: DisplayMetrics,
	dp: Float = 24f,
	keepVisible: Boolean = false
): Drawable {
	val width = intrinsicWidth
	val height = intrinsicHeight

	val maxDim = Math.max(width, height)
	val sizeInPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics).toInt()
	val scale = sizeInPx.toFloat() / maxDim
	// Unless keepVisible is set, the scale is capped at 1: a 12x6 drawable with dp 24 at density 1
	// stays 12x6.
	val scalePrime = if (keepVisible) scale else Math.min(1f, scale)

	val sW = (width * scalePrime).toInt()
	val sH = (height * scalePrime).toInt()

	setBounds(Rect(0, 0, sW, sH))

	// A drawable that is not scaled up gets centered in a box of the requested size
	return if (keepVisible || scale <= 1f) {
		this
	} else {
		// That 12x6 drawable gets insets of 9 vertically and 6 horizontally, which fills the 24x24
		// box.
		val insetY = (sizeInPx - sH) / 2
		val insetX = (sizeInPx - sW) / 2
		InsetDrawable(this, insetX, insetY, insetX, insetY).apply {
			setBounds(Rect(0, 0, sizeInPx, sizeInPx))
		}
	}

}
