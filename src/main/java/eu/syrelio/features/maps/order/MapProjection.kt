/*
 * Maps latitude and longitude to view pixels for the map's current visible region. update takes
 * the region's four corners, turns latitude into Mercator y and scales each axis to 0..1.
 * applyMatrix then fits a matrix that sends those corners onto the view rectangle minus the
 * display insets. lonToX and latToY give points in the same 0..1 space, so getMatrix turns them
 * into pixels. applyMatrix returns false until update has run, or when no matrix fits.
 */
package eu.syrelio.features.maps.order

import android.graphics.Matrix
import android.view.View
import com.google.firebase.crashlytics.FirebaseCrashlytics
import eu.syrelio.features.map.VisibleRegion
import eu.syrelio.features.map.geometry.Insets
import java.util.Arrays
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.tan

class MapProjection(private val view: View) {

    private val latScale = AxisScale()

    private val lonScale = AxisScale()

    private val matrix = Matrix()

    /**
     * Stays false until the first update, so applyMatrix never fits a matrix to the zeroed corner
     * arrays.
     */
    private var ready = false

    /**
     * Holds four x,y pairs in the order far left, far right, near right, near left, in 0..1 units.
     */
    private val sourcePoints = FloatArray(8)

    /**
     * Uses the same corner order in pixels: top left, top right, bottom right, bottom left of the
     * inset rectangle, so the far edge lands at the top.
     */
    private val targetPoints = FloatArray(8)

    fun getMatrix(): Matrix = matrix

    fun latToY(lat: Double): Float = latScale.normalize(mercatorY(lat))

    fun lonToX(lon: Double): Float = lonScale.normalize(lon)

    fun update(visibleRegion: VisibleRegion, displayInsets: Insets): Boolean {
        ready = true

        // lat and lon will be on different scales, so they are handled separately.
        // Both values will be adjusted to 0..1 range.
        latScale.setValues(
                mercatorY(visibleRegion.farLeft.latitude),
                mercatorY(visibleRegion.farRight.latitude),
                mercatorY(visibleRegion.nearRight.latitude),
                mercatorY(visibleRegion.nearLeft.latitude))

        lonScale.setValues(
                visibleRegion.farLeft.longitude,
                visibleRegion.farRight.longitude,
                visibleRegion.nearRight.longitude,
                visibleRegion.nearLeft.longitude)

        // Reading getScaled runs each scale's compute on first use after setValues.
        setQuad(sourcePoints,
                lonScale.getScaled(0), latScale.getScaled(0),
                lonScale.getScaled(1), latScale.getScaled(1),
                lonScale.getScaled(2), latScale.getScaled(2),
                lonScale.getScaled(3), latScale.getScaled(3))

        return applyMatrix(displayInsets)
    }

    /**
     * Transforms latitude to "mercator projection y value".
     */
    private fun mercatorY(lat: Double): Double {
        // Computes ln(tan(pi/4 + lat·pi/360)), so latitude 0 gives ln(1) = 0 and values grow
        // without bound toward the poles, stretching high latitudes as the map does.
        return ln(tan((lat / 360.0 + 0.25) * PI))
    }

    /**
     * Adjust the target to match the provided display insets.
     */
    fun applyMatrix(displayInsets: Insets): Boolean {
        if (!ready) {
            return false
        }
        val width = view.width.toFloat()
        val height = view.height.toFloat()

        setRect(targetPoints,
                displayInsets.left.toFloat(),
                displayInsets.top.toFloat(),
                width - displayInsets.right.toFloat(),
                height - displayInsets.bottom.toFloat())

        // With four pairs this fits a perspective transform, so a rotated or tilted region whose
        // corners are not a rectangle still maps onto the target; it returns false when the points
        // have no solution.
        val detected = matrix.setPolyToPoly(sourcePoints, 0, targetPoints, 0, 4)
        if (!detected) {
            // Make sure we don't leave the matrix in an undefined state
            matrix.reset()

            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.apply {
                log("Matrix setup failed")
                log("displayInsets: $displayInsets")
                log("source: ${Arrays.toString(sourcePoints)}")
                log("target: ${Arrays.toString(targetPoints)}")
                recordException(IllegalStateException("Map projection failed"))
            }
        }

        return detected
    }

    private fun setRect(target: FloatArray, left: Float, top: Float, right: Float, bottom: Float) {
        setQuad(target, left, top, right, top, right, bottom, left, bottom)
    }

    private fun setQuad(target: FloatArray,
                        x1: Float, y1: Float,
                        x2: Float, y2: Float,
                        x3: Float, y3: Float,
                        x4: Float, y4: Float) {
        target[0] = x1
        target[1] = y1
        target[2] = x2
        target[3] = y2
        target[4] = x3
        target[5] = y3
        target[6] = x4
        target[7] = y4
    }

    /**
     * Holds one axis's four corner values and rescales them lazily so the smallest becomes 0 and
     * the largest 1.
     */
    private class AxisScale {
        private val values = DoubleArray(4)

        private var computed = false

        private var min = 1.0
        private var range = 1.0

        fun getScaled(i: Int): Float {
            ensureComputed()
            return values[i].toFloat()
        }

        fun normalize(d: Double): Float {
            ensureComputed()
            return ((d - min) / range).toFloat()
        }

        /**
         * Computes the scale and transforms values array to contain 0..1 range values.
         */
        fun compute() {
            // For example, 10, 20, 30, 40 give min 10 and range 30, so the values become 0, 0.33,
            // 0.67 and 1, and normalize(25) returns 0.5.
            var min = values[0]
            var max = values[0]
            for (i in 1..3) {
                val value = values[i]
                if (value < min) {
                    min = value
                }
                if (value > max) {
                    max = value
                }
            }
            val range = max - min
            for (i in 0..3) {
                values[i] = (values[i] - min) / range
            }
            this.min = min
            this.range = range
            computed = true
        }

        private fun ensureComputed() {
            if (!computed) {
                compute()
            }
        }

        fun setValues(x1: Double, x2: Double, x3: Double, x4: Double) {
            // Clearing the flag makes the next read recompute from these raw values rather than
            // from the old scaled ones.
            computed = false
            values[0] = x1
            values[1] = x2
            values[2] = x3
            values[3] = x4
        }
    }
}
