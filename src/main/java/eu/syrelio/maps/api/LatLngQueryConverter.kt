/*
 * Formats a position as "lat,lon" with six decimals, for example 52.5, 13.4 gives
 * "52.500000,13.400000". Locale.US keeps the dot as decimal separator whatever the device locale.
 */
package eu.syrelio.maps.api

import eu.syrelio.features.animation.Position2
import retrofit2.Converter
import java.util.Locale

internal object LatLngQueryConverter : Converter<Position2, String> {
    override fun convert(value: Position2): String {
        return "%.6f,%.6f".format(Locale.US, value.lat, value.lon)
    }
}
