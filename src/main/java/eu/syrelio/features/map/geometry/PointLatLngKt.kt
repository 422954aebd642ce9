/*
 * Compares nullable points with a tolerance of 0.000001 per coordinate; two nulls count as equal,
 * and a single null does not.
 */
package eu.syrelio.features.map.geometry

import kotlin.math.abs

private fun approxEquals(a: Double, b: Double) = a == b || abs(a - b) < 0.000001

fun pointsEqual(a: PointLatLng?, b: PointLatLng?) = a == b || (a == null && b == null) || (a != null && b != null && approxEquals(a.latitude, b.latitude) && approxEquals(a.longitude, b.longitude))
