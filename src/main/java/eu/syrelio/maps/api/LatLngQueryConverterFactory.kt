/*
 * Lets Retrofit turn Position2 request parameters into "lat,lon" strings. Returning null for any
 * other type makes Retrofit try later factories or its default string conversion.
 */
package eu.syrelio.maps.api

import eu.syrelio.features.animation.Position2
import java.lang.reflect.Type
import retrofit2.Converter
import retrofit2.Retrofit

class LatLngQueryConverterFactory : Converter.Factory() {
    override fun stringConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<*, String>? =
        if (type == Position2::class.java) LatLngQueryConverter else null
}
