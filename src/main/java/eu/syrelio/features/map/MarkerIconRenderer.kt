/*
 * Draws a marker's overlay bitmap onto its base bitmap and passes each result to the callback.
 * Every setter stores its icon and re-renders at once, into a buffer that is reused while the base
 * size stays the same.
 */
package eu.syrelio.features.map

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PorterDuff
import android.graphics.RectF

public class MarkerIconRenderer(private val markerIcon: MarkerIcon.Composite, private val callback: (bitmap: MarkerBitmap) -> Unit) {

	private var overlay: MarkerBitmap? = null
	private var base: MarkerBitmap? = null
	private var buffer: Bitmap? = null
	public var rendered: MarkerBitmap? = null
		private set
	private val bounds = RectF(markerIcon.bounds)

	private fun obtainBitmap(bitmap: Bitmap): Bitmap {
		val buffer = this.buffer?.takeIf { it.width == bitmap.width && it.height == bitmap.height }
			?: Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888).also { this.buffer = it }
		return buffer
	}

	private fun render() {
		// Without a base nothing is drawn and the callback is not called.
		val baseBitmap = base?.bitmap ?: return
		val buffer = obtainBitmap(baseBitmap)
		// Overlay bounds are given for a 24 unit icon and are scaled to the base bitmap
		val baseSize = 24f
		// For a 48 px wide base, the factor is 48 / 24 = 2.
		val offset = baseBitmap.width.toFloat() / baseSize
		// Bounds are reset from the source first, so scaling does not compound across renders.
		bounds.set(markerIcon.bounds)
		RectScaler.scale(bounds, offset)
		Canvas(buffer).apply {
			// Clearing is needed because the buffer is reused, and transparent base pixels would
			// otherwise show the previous frame.
			drawColor(0, PorterDuff.Mode.CLEAR)
			drawBitmap(baseBitmap, 0f, 0f, null)
			overlay?.bitmap?.let { drawBitmap(it, null, bounds, null) }
		}
		rendered = MarkerBitmap(buffer)
			.also(callback)
	}

	public fun setIcons(overlayIcon: MarkerBitmap?, baseIcon: MarkerBitmap?) {
		this.overlay = overlayIcon
		this.base = baseIcon
		render()
	}

	public fun setBaseIcon(baseIcon: MarkerBitmap?) {
		this.base = baseIcon
		render()
	}

	public fun setOverlayIcon(overlayIcon: MarkerBitmap?) {
		this.overlay = overlayIcon
		render()
	}
}
