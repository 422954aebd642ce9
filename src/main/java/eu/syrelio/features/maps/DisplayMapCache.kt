/*
 * Forwards the first map a source delivers into displayMaps, which cache() shares and replays to
 * every subscriber.
 */
package eu.syrelio.features.maps

import eu.syrelio.features.map.MapController
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe

/**
 * Caches the first map instance delivered by a source.
 */
class DisplayMapCache {

	private lateinit var emitter: SingleEmitter<MapController>

	/**
	 * The emitter is captured when cache() first subscribes upstream.
	 */
	val displayMaps = Single.create(SingleOnSubscribe<MapController> { emitter = it }).cache()

	fun observeSource(src: Single<out MapController>) {
		src.subscribe { map ->
			emitter.onSuccess(map)
		}
	}
}
