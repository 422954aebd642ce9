/*
 * Small extensions: one converts a PointLatLng to the Maps LatLng, and join adds only the
 * non-null, non-blank items to a StringBuilder, putting the separator before each one unless the
 * builder is still empty.
 */
package eu.syrelio.features.places

import com.google.android.gms.maps.model.LatLng
import eu.syrelio.features.map.geometry.PointLatLng

fun PointLatLng.toLatLng(): LatLng {
    return LatLng(latitude, longitude)
}

private fun StringBuilder.appendSeparator(separator: String): StringBuilder {
    if (isNotEmpty()) {
        append(separator)
    }
    return this
}

private fun StringBuilder.appendAll(separator: String, vararg additional: String?): StringBuilder {
    for (item in additional) {
        if (!item.isNullOrBlank()) {
            appendSeparator(separator).append(item)
        }
    }
    return this
}

/**
 * For an empty builder, join(", ", "a", null, " ", "b") gives "a, b"; with "x" already inside, it
 * gives "x, a, b".
 */
fun StringBuilder.join(separator: String, vararg additional: String?): StringBuilder {
    appendAll(separator, *additional)
    return this
}
