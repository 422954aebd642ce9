/*
 * Rx mapper that returns a list's first fragment; an empty list throws NoSuchElementException.
 */
package eu.syrelio.features.maps

import io.reactivex.functions.Function

private object FirstFragmentMapper : Function<List<UserMapFragment>, UserMapFragment> {

	override fun apply(it: List<UserMapFragment>) = it.first()
}
