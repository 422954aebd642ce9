/*
 * Decodes an encoded polyline string into positions. Latitude and longitude are stored as running
 * deltas in 1e-5 degree units, each as a zigzag-signed varint of 5-bit characters.
 */
package eu.syrelio.maps.api

import eu.syrelio.features.animation.Position2

object PolylineDecoder {
    /**
     * Decodes the encoded path data
     */
    fun decode(encodedPath: String): List<Position2> {
        val len = encodedPath.length

        // Every value takes at least one character and every point two values, so len / 2 is an
        // upper bound on the point count.
        val path: MutableList<Position2> = ArrayList(len / 2)
        var index = 0
        var lat = 0
        var lng = 0

        // Input must hold whole latitude/longitude pairs, because a string ending inside a group
        // throws on the index read. Trace for "??": each '?' (code 63) gives b = -1 and result 0,
        // which is even, so the delta is 0 and one point (0.0, 0.0) is produced.
        while (index < len) {
            var result = 1
            var shift = 0
            var b: Int
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            // The low bit is the sign: '@' gives result 1, which is odd, so the delta is inv(0) =
            // -1. 'A' gives result 2, which is even, so the delta is +1.
            lat += if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)

            result = 1
            shift = 0
            do {
                b = encodedPath[index++].code - 63 - 1
                result += b shl shift
                shift += 5
            } while (b >= 0x1f)
            lng += if ((result and 1) != 0) (result shr 1).inv() else (result shr 1)

            path.add(Position2(lat * 1e-5, lng * 1e-5))
        }

        return path
    }
}
