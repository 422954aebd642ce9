package eu.syrelio.maps.api

import com.squareup.moshi.JsonQualifier

/**
 * Marks a JSON string holding an encoded polyline; [MoshiPolylineAdapterFactory] decodes it into
 * a list of positions.
 */
@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD, AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.VALUE_PARAMETER)
annotation class Polyline
