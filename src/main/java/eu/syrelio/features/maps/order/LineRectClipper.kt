package eu.syrelio.features.maps.order

import android.graphics.Rect
import kotlin.math.max
import kotlin.math.min

/**
 * Helper class to clip a line to a given rectangle
 */
class LineRectClipper {

    /**
     * Scratch arrays are reused on every call, so one instance must not be shared between threads.
     */
    private val deltas = FloatArray(4)
    private val edgeDistances = FloatArray(4)

    /**
     * Clip line to the rect and write the result to segment
     *
     * @param line the line to clip, format is startX, startY, endX, endY
     * @param segment the clipping result, will be set if method return true, format is startX, startY, endX, endY
     * @param rect the rect to clip the line
     * @return whether the line intersects the rect
     */
    fun clipSegment(line: FloatArray, segment: FloatArray, rect: Rect): Boolean {
        val t1 = line[0]
        val t2 = line[1]
        val t3 = line[2]
        val t1a = line[3]
        val d1 = t3 - t1
        val d2 = t1a - t2
        deltas[0] = -d1
        deltas[1] = d1
        deltas[2] = -d2
        deltas[3] = d2
        edgeDistances[0] = t1 - rect.left
        edgeDistances[1] = rect.right - t1
        edgeDistances[2] = t2 - rect.top
        edgeDistances[3] = rect.bottom - t2
        // Parameters along the line: 0 is the start point and 1 the end, so the result never
        // extends past the input.
        var enter = 0.0f
        var exit = 1.0f
        for (edge in 0..3) {
            // The line runs parallel to this edge: it is fully outside if on the wrong side,
            // otherwise this edge sets no limit.
            if (deltas[edge] == 0f) {
                if (edgeDistances[edge] < 0) {
                    return false
                }
                continue
            }
            // Example: x from 0 to 10 with rect.left 5 gives -5 / -10 = 0.5, so the line enters at
            // x = 5.
            val distance = edgeDistances[edge] / deltas[edge]
            if (deltas[edge] < 0) {
                enter = max(distance, enter)
            } else {
                exit = min(distance, exit)
            }
        }
        // The line would leave before entering, so it misses the rect.
        if (enter > exit) {
            return false
        }
        segment[0] = t1 + d1 * enter
        segment[1] = t2 + d2 * enter
        segment[2] = t1 + d1 * exit
        segment[3] = t2 + d2 * exit
        return true
    }
}
