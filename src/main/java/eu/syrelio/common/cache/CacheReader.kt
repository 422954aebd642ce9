/*
 * A single-method reader whose load emits timestamped cached values.
 */
package eu.syrelio.common.cache

import io.reactivex.Observable

fun interface CacheReader<out T : Any> {
    fun load(): Observable<CacheResult<@UnsafeVariance T>>
}
