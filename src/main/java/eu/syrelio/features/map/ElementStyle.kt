/*
 * Stroke settings for map shapes; the line style defaults to LINE.
 */
package eu.syrelio.features.map

public data class ElementStyle(
    val strokeColor: Int,
    val strokeWidth: Float,
    val strokeStyle: RouteLineStyle = RouteLineStyle.LINE,
)
