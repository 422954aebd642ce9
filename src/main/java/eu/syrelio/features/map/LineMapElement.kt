/*
 * A map polyline element whose equals and hashCode compare the points array by content rather than
 * by reference. Only uid, points and style take part, so elements that differ just in zIndex or
 * isGeodesic compare equal.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng

data class LineMapElement(
    override val uid: String,
    val points: Array<PointLatLng>,
    val style: ElementStyle,
    val zIndex: Float = 1f,
    val isGeodesic: Boolean = false
) : MapElement(uid) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LineMapElement

        if (uid != other.uid) return false
        if (!points.contentEquals(other.points)) return false
        if (style != other.style) return false

        return true
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + points.contentHashCode()
        result = 31 * result + style.hashCode()
        return result
    }
}
