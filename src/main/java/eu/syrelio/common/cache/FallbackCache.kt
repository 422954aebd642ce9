package eu.syrelio.common.cache

import io.reactivex.Observable

/**
 * A cache which replaces data loading read-only asset data to allow offline first.
 */
class FallbackCache<T>(
    private val assets: CacheReader<T>,
    private val cache: Cache<T> // delegate to this cache
): Cache<T> where T : Any {

    /**
     * Loads fallback data from [assets] first, then
     * the data from [cache].
     */
    override fun load(): Observable<CacheResult<T>> {
        // Asset data is emitted even when the file cache is empty. When both emit, the asset comes
        // first.
        return assets.load().concatWith(cache.load())
    }

    /**
     * Save data to [cache].
     */
    override fun save(data: T) {
        // Assets are read-only, so only the delegate receives saves and clears.
        cache.save(data)
    }

    /**
     * Clears [cache].
     */
    override fun clear() {
        cache.clear()
    }
}
