package eu.syrelio.common.cache

import com.squareup.moshi.JsonAdapter
import io.reactivex.Observable
import okio.BufferedSource

/**
 * A cache reader which loads from an asset file.
 */
class AssetLoader<T : Any>(
    private val source: () -> BufferedSource,
    private val adapter: Lazy<JsonAdapter<T>>
) : CacheReader<T> {

    override fun load(): Observable<CacheResult<T>> {
        // A null parse result or any read error ends the stream with no items, because errors
        // resume with an empty stream.
        return Observable.fromCallable<T> {
            val value: T?
            value = source().use { adapter.value.fromJson(it) }
            value
        }.map {
            // Asset data has no modification time
            CacheResult(0L, it)
        }.doOnError {
            timber.log.Timber.e(it, "Failed reading asset")
        }.onErrorResumeNext(Observable.empty())
    }
}
