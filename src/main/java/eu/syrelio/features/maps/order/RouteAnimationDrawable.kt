package eu.syrelio.features.maps.order

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.PixelFormat
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Interpolator
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.features.map.geometry.PointLatLng
import java.util.concurrent.TimeUnit
import kotlin.math.sqrt

/**
 * Draws a projected route as a wide outline under a narrower highlighted center. While running, a
 * brighter stretch repeatedly grows along the route and then shrinks away. Projection and bounds
 * are built into routePath, so call refresh after either changes.
 */
internal class RouteAnimationDrawable(context: Context) : Drawable(), Animatable {

    /**
     * The route to draw.
     */
    private var routePoints: List<PointLatLng>? = null

    // Projection that can convert geographic coordinates to screen coordinates.
    var projection: MapProjection? = null

    // Total length of the route on screen ([routePoints] after projection) in pixels.
    private var routeLength: Double = 0.0

    @ColorInt
    private val centerColor = ContextCompat.getColor(context, R.color.route_background_center)
    @ColorInt
    private val backgroundColor = ContextCompat.getColor(context, R.color.route_background)
    @ColorInt
    private val highlightColor = ContextCompat.getColor(context, R.color.route_background_center_highlight)

    private val backgroundWidth = context.resources.getDimension(R.dimen.route_width_background)
    private val centerWidth = context.resources.getDimension(R.dimen.route_width_background_center)

    private val paint = Paint().apply {
        style = Paint.Style.STROKE
        isAntiAlias = true
        strokeWidth = context.resources.displayMetrics.density * 2.5f
    }

    private val routePath = Path()
    private val animatedPath = Path()
    private val pathMeasure = PathMeasure()

    private var animationStart: Long = 0
    /** Time from zero to full */
    private val cycleMillis: Long = TimeUnit.SECONDS.toMillis(3)
    /** Paused during animation cycles */
    private val pauseMillis: Long = TimeUnit.SECONDS.toMillis(5)
    private val interpolator: Interpolator = AccelerateDecelerateInterpolator()
    private var running: Boolean = false

    /**
     * An array of the screen coordinates of all [routePoints],
     * kept as member to avoid allocations during animations.
     */
    private var pointCoords: FloatArray = FloatArray(0)

    /**
     * Clips route segments against the bounds of this drawable.
     */
    private val segmentClipper = LineRectClipper()

    private val prevCoords = FloatArray(4)
    private val clipCoords = FloatArray(4)

    fun refresh() {
        setPoints(this.routePoints)
    }

    private val animationTicker: Runnable = object : Runnable {
        override fun run() {
            val totalTime = uptimeMillis() - animationStart

            // Cleanup previous animation state
            animatedPath.rewind()

            // Wait if passed
            if (totalTime > cycleMillis) {
                // Moving the start pauseMillis ahead makes totalTime about zero when the delayed
                // tick runs, so a fresh cycle begins after the pause.
                animationStart = uptimeMillis() + pauseMillis
                scheduleSelf(this, uptimeMillis() + pauseMillis)
                return
            } else if (totalTime < 0L) {
                // totalTime is negative here, so this tick lands exactly at animationStart, for
                // example when setPoints runs the ticker during a pause.
                scheduleSelf(this, uptimeMillis() - totalTime)
                return
            }

            // For example, 1500 ms into a 3000 ms cycle gives 0.5, the midpoint of the
            // accelerate/decelerate curve.
            val normalizedTime = totalTime / cycleMillis.toFloat()
            val fraction = interpolator.getInterpolation(normalizedTime)

            var segmentStart = 0.0f
            // Uses the clipped path's length, not routeLength, so only the visible part of the
            // route is animated.
            var segmentEnd = measureRouteLength()

            // With 1000 px of path, fraction 0.25 draws 0..500 px and fraction 0.75 draws
            // 500..1000 px.
            if (fraction < 0.5f) { // Draw moving from start to middle
                segmentEnd *= 2 * fraction
            } else { // Clear from start to middle
                segmentStart = 2 * (fraction - 0.5f) * segmentEnd
            }

            copyPathSegment(segmentStart, segmentEnd)

            // About 60 frames per second. The ticker keeps rescheduling itself until stop or
            // setPoints unschedules it.
            scheduleSelf(this, uptimeMillis() + 16L)
            invalidateSelf()
        }
    }

    /**
     * Null clears the route. A non-null list needs at least one point, because the first
     * coordinates are read unconditionally.
     */
    fun setPoints(points: List<PointLatLng>?) {

        routePoints = points

        routePath.rewind()
        animatedPath.rewind()

        // No tick may run against a half-built path. The ticker is restarted below if the
        // animation is running.
        unscheduleSelf(animationTicker)

        if (points == null) {
            invalidateSelf()
            return
        }

        // Without a projection the paths stay empty until refresh is called once one is set.
        val projection = projection ?: return

        // Reuse the coordinate array if it already has the right size
        // and convert our points to a one-dimensional projected array.
        if (pointCoords.size != points.size * 2) {
            pointCoords = FloatArray(points.size * 2)
        }

        for (i in points.indices) {
            val coord = points[i]
            pointCoords[i * 2] = projection.lonToX(coord.longitude)
            pointCoords[i * 2 + 1] = projection.latToY(coord.latitude)
        }

        // Map the projected points to screen coordinates.
        projection.getMatrix().mapPoints(pointCoords)

        // The first segment starts at the first point.
        prevCoords[2] = pointCoords[0]
        prevCoords[3] = pointCoords[1]

        routeLength = 0.0
        var prevGap = false
        for (i in 1 until points.size) {
            // Next segment leads from the previous point...
            prevCoords[0] = prevCoords[2]
            prevCoords[1] = prevCoords[3]

            // ... to this point.
            prevCoords[2] = pointCoords[i * 2]
            prevCoords[3] = pointCoords[i * 2 + 1]

            // Skip segments without length.
            if (prevCoords[0] == prevCoords[2] &&
                    prevCoords[1] == prevCoords[3]) {
                // Zero-length segments add nothing to routeLength and are never passed to the
                // clipper.
                continue
            }

            val xDifference = (prevCoords[2] - prevCoords[0]).toDouble()
            val yDifference = (prevCoords[3] - prevCoords[1]).toDouble()

            val segmentLength = sqrt(xDifference * xDifference + yDifference * yDifference)

            // Store the total length for the animation
            routeLength += segmentLength

            // Clip the segment against the current view.
            if (segmentClipper.clipSegment(prevCoords, clipCoords, bounds)) {
                // Start a new line unless the clipped segment continues the path
                if (!prevGap ||
                        clipCoords[0] != prevCoords[0] ||
                        clipCoords[1] != prevCoords[1]) {
                    // moveTo begins a new contour. copyPathSegment walks contours one by one, so
                    // each break in the visible route is its own contour.
                    routePath.moveTo(clipCoords[0], clipCoords[1])
                }

                routePath.lineTo(clipCoords[2], clipCoords[3])
                prevGap = true
            }
        }

        if (running) {
            // Rebuilds animatedPath from the new routePath at once instead of waiting for the next
            // tick.
            animationTicker.run()
        }

        invalidateSelf()

    }

    override fun draw(canvas: Canvas) {

        // Draw order matters: outline first, then highlight, then the animated stretch on top.
        if (running) {
            // Draw whole dark route first
            paint.color = backgroundColor
            paint.strokeWidth = backgroundWidth
            canvas.drawPath(routePath, paint)

            // Draw the whole highlight behind the animation
            paint.strokeWidth = centerWidth
            paint.color = highlightColor
            canvas.drawPath(routePath, paint)

            paint.color = centerColor
            canvas.drawPath(animatedPath, paint)
        } else {
            // Draw whole dark route first
            paint.color = backgroundColor
            paint.strokeWidth = backgroundWidth
            canvas.drawPath(routePath, paint)

            // Draw whole highlighted center
            paint.color = highlightColor
            paint.strokeWidth = centerWidth
            canvas.drawPath(routePath, paint)
        }
    }

    override fun isRunning(): Boolean {
        return running
    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    /**
     * Colors come from resources only, so alpha and color filters are rejected with an exception.
     */
    override fun setAlpha(alpha: Int): Nothing {
        throw UnsupportedOperationException()
    }

    override fun setColorFilter(colorFilter: ColorFilter?): Nothing {
        throw UnsupportedOperationException()
    }

    override fun start() {
        // A repeated start must not reset the cycle or schedule a second ticker.
        if (running) {
            return
        }

        running = true
        animationStart = uptimeMillis()
        animationTicker.run()
    }

    override fun stop() {
        running = false
        unscheduleSelf(animationTicker)
        invalidateSelf()
    }

    private fun uptimeMillis(): Long {
        return SystemClock.uptimeMillis()
    }

    /**
     * start and end are distances along all contours taken together. After each contour both are
     * reduced by the length it used, so they become relative to the next contour. The loop ends
     * once end falls to zero or below.
     */
    private fun copyPathSegment(start: Float, end: Float) {

        var segmentStart = start
        var segmentEnd = end
        pathMeasure.setPath(routePath, false)
        var hasContour = true
        // Walk the contours until the end of the segment is reached
        while (hasContour && segmentEnd > 0) {
            val currentLength = pathMeasure.length

            val currentStart = when {
                currentLength < segmentStart -> currentLength
                else -> segmentStart
            }

            val currentEnd = when {
                currentLength < segmentEnd -> currentLength
                else -> segmentEnd
            }

            segmentEnd -= currentEnd
            segmentStart -= currentEnd

            // Only contours that the requested stretch reaches past its start are copied. Earlier
            // contours are skipped.
            if (segmentStart < 0) {
                pathMeasure.getSegment(
                        currentStart,
                        currentEnd,
                        animatedPath,
                        true)
                animatedPath.rLineTo(0f, 0f)
            }
            hasContour = pathMeasure.nextContour()
        }
    }

    /**
     * PathMeasure.length covers only the current contour, so every contour is summed. This reuses
     * pathMeasure, which copyPathSegment sets up again afterwards.
     */
    private fun measureRouteLength(): Float {
        pathMeasure.setPath(routePath, false)

        var routeLength = pathMeasure.length
        while (pathMeasure.nextContour()) {
            routeLength += pathMeasure.length
        }

        return routeLength
    }

}
