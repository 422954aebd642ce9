package eu.syrelio.common.cache

import io.reactivex.Observable

/**
 * A cache which allows access to cached data with [load] and store
 * data (replacing current cache) with [save].
 */
interface Cache<T : Any> : CacheReader<T> {

    companion object {

        /**
         * Creates a cache which never emits anything and ignores saved data.
         */
        fun <T : Any> emptyCache(): Cache<T> = object : Cache<T> {
            // Completes at once with no items, so withExpiry emits only the loaded data.
            override fun load(): Observable<CacheResult<T>> = Observable.empty()
            override fun save(data: T) {}
        }
    }

    /**
     * Replaces any previously stored data rather than adding to it.
     */
    fun save(data: T)

    /**
     * Does nothing by default.
     */
    fun clear() {}
}
