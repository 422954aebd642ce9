/*
 * Converts between the app's geometry and bitmap types and the Google Maps model types, and maps a
 * route line style to a stroke pattern.
 */
package eu.syrelio.features.map.googlemap

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PatternItem
import com.google.android.gms.maps.model.Dash
import com.google.android.gms.maps.model.Gap
import eu.syrelio.features.map.MarkerBitmap
import eu.syrelio.features.map.RouteLineStyle
import eu.syrelio.features.map.geometry.LatLngBounds2
import eu.syrelio.features.map.geometry.PointLatLng

internal fun MarkerBitmap.toBitmapDescriptor(): BitmapDescriptor = createBitmapDescriptor(this)
internal fun PointLatLng.asLatLng(): LatLng = LatLng(latitude, longitude)
internal fun LatLng.asPointLatLng(): PointLatLng = PointLatLng(latitude, longitude)

/**
 * The (minLat, minLong) corner becomes the southwest point and the (maxLat, maxLong) corner the
 * northeast point, which is the order LatLngBounds takes them in.
 */
internal fun LatLngBounds2.asLatLngBounds(): LatLngBounds = LatLngBounds(LatLng(this.minLat, this.minLong), LatLng(this.maxLat, this.maxLong))
internal fun LatLngBounds.asLatLngBounds(): LatLngBounds2 = LatLngBounds2(northeast.asPointLatLng(), southwest.asPointLatLng())

private fun createBitmapDescriptor(markerBitmap: MarkerBitmap): BitmapDescriptor = BitmapDescriptorFactory.fromBitmap(markerBitmap.bitmap)

/**
 * Returns the line pattern for [style], or `null` when the style is not [RouteLineStyle.DASHED].
 */
fun dashPattern(style: RouteLineStyle): List<PatternItem>? {
    return when (style) {
        // A dashed line repeats a 50-pixel dash and a 20-pixel gap. Every other style returns
        // null, which Google Maps draws as a solid line.
        RouteLineStyle.DASHED -> listOf(
            Dash(50f),
            Gap(20f)
        )
        else -> null
    }
}
