/*
 * Stores insets streams in a BehaviorRelay, so each addSource call replaces the stream held as
 * latest.
 */
package eu.syrelio.features.maps

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.Relay
import eu.syrelio.features.map.geometry.Insets
import io.reactivex.Observable

class MapSourceRelay {

	private val sourceRelay: Relay<Observable<Insets>> = BehaviorRelay.create()

	fun addSource(source: Observable<Insets>) {
		sourceRelay.accept(source)
	}
}
