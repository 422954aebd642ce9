/*
 * Holds insets together with a gravity bitmask that selects which of their edges count.
 */
package eu.syrelio.features.maps.insets

import eu.syrelio.features.map.geometry.Insets

data class ViewInset(val gravity: Int, val inset: Insets)
