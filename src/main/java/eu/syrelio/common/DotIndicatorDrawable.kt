/*
 * Draws a vertical column of round dots, centred horizontally in its bounds. The dots fill 40
 * percent of the height, and the rest is spread as equal gaps so the first dot touches the top and
 * the last the bottom.
 */
package eu.syrelio.common

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils

class DotIndicatorDrawable(res: Resources) : Drawable() {
    private val dotSize: Float
    private val paint: Paint
    private val fillFraction = 0.40F

    init {
        val density = res.displayMetrics.density
        dotSize = density * 2.5f
        paint = Paint()
        paint.color = ColorUtils.setAlphaComponent(0xbfbfc5, 0xff)
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL

    }

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        val size = Math.min(dotSize, bounds.width().toFloat())
        val radius = size / 2f

        if (size <= 0) {
            return
        }
        var dotY = bounds.top + radius
        val centerX = bounds.exactCenterX()
        val totalDots = ((bounds.height() * fillFraction) / size).toInt()
        // For example, a height of 100 px with 5 px dots gives 8 dots covering 40 px. That leaves
        // 60 / 7 ≈ 8.6 px between them, so the last dot ends at the bottom edge.
        val stroke = (bounds.height() - totalDots * size) / (totalDots - 1)

        for (index in 0 until totalDots) {
            canvas.drawCircle(centerX, dotY, radius, paint)
            dotY += size + stroke
        }
    }

    override fun getIntrinsicWidth() = dotSize.toInt()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(cf: ColorFilter?) {
        paint.colorFilter = cf
    }

    @Suppress("DEPRECATION")
    override fun getOpacity() = PixelFormat.TRANSLUCENT
}
