/*
 * Rx predicate that passes only lists holding at least one fragment.
 */
package eu.syrelio.features.maps

import io.reactivex.functions.Predicate

private object NonEmptyListPredicate : Predicate<List<UserMapFragment>> {

	override fun test(it: List<UserMapFragment>) = it.isNotEmpty()
}
