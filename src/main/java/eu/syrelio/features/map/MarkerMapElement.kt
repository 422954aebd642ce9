/*
 * A map marker identified by uid, with a position, an icon and display settings. By default it has
 * an empty icon, is not draggable or flat, has no rotation, is fully opaque and sits at z-index 0.
 * equals and hashCode cover all eight properties, so any change counts as changed content in the
 * element diff.
 */
package eu.syrelio.features.map

import eu.syrelio.features.map.geometry.PointLatLng

public data class MarkerMapElement(
    override val uid: String,
    val position: PointLatLng,
    val icon: MarkerIcon = MarkerIcon.EmptyIcon,
    val draggable: Boolean = false,
    val rotation: Float = 0f,
    val flat: Boolean = false,
    val alpha: Float = 1f,
    val zIndex: Float = 0f
) : MapElement(uid) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as MarkerMapElement
        if (uid != other.uid) return false
        if (position != other.position) return false
        if (icon != other.icon) return false
        if (draggable != other.draggable) return false
        // Floats compare by value, so a NaN rotation, alpha or zIndex makes an element unequal to
        // a copy of itself.
        if (rotation != other.rotation) return false
        if (flat != other.flat) return false
        if (alpha != other.alpha) return false
        return zIndex == other.zIndex
    }

    override fun hashCode(): Int {
        var result = uid.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + draggable.hashCode()
        result = 31 * result + rotation.hashCode()
        result = 31 * result + flat.hashCode()
        result = 31 * result + alpha.hashCode()
        result = 31 * result + zIndex.hashCode()
        return result
    }

    companion object {
        /**
         * A shared instance with an empty uid, the zero point and default settings.
         */
        val EMPTY = MarkerMapElement("", PointLatLng.ZERO, MarkerIcon.EmptyIcon, false, 0f)
    }
}
