/*
 * A map circle identified by uid, with a center, a radius in meters and a stroke style. equals and
 * hashCode both cover all four properties, so the diff callback treats a changed center, radius or
 * style as changed content of the same uid.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng

public data class CircleMapElement(
    override val uid: String,
    val center: PointLatLng,
    val radiusMeters: Double,
    val style: ElementStyle,
) : MapElement(uid) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as CircleMapElement
        if (uid != other.uid) return false
        if (center != other.center) return false
        if (radiusMeters != other.radiusMeters) return false
        return style == other.style
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + center.hashCode()
        result = 31 * result + radiusMeters.hashCode()
        result = 31 * result + style.hashCode()
        return result
    }
}
