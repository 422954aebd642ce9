package eu.syrelio.common.cache

import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Emits the data from [cache] first, then the data from [dataLoading],
 * which is saved to [cache].
 *
 * @param expiry Older cached elements are discarded. In millis.
 */
fun <T : Any> withExpiry(cache: Cache<T>,
                         dataLoading: Observable<T>,
                         expiry: Long = TimeUnit.DAYS.toMillis(7L)): Observable<T> {
    // Asset results have timestamp 0, so they pass only if expiry exceeds the current time in
    // millis. The default of 7 days is 604,800,000 ms.
    val getCache = cache.load()
        .filter { it.timestamp > System.currentTimeMillis() - expiry }
        .map { it.value }
    // concatEager subscribes to both at once but keeps their order, so cached items always come
    // before loaded ones.
    return Observable.concatEager(listOf(
        getCache,
        dataLoading.doOnNext(cache::save)
    ))
}

/**
 * Same as [withExpiry], with an expiry of 7 days.
 */
fun <T : Any> withCache(cache: Cache<T>,
                        dataLoading: Observable<T>): Observable<T> {
    return withExpiry(cache, dataLoading)
}
