/*
 * Stores one value as JSON in a single file and reads it back, using the file's last-modified time
 * as the timestamp. The File and the adapter are lazy, so they are resolved on the first load,
 * save or clear. A failed read deletes the file, so later loads emit nothing.
 */
package eu.syrelio.common.cache

import com.squareup.moshi.JsonAdapter
import io.reactivex.Observable
import java.io.File
import okio.buffer
import okio.sink
import okio.source

/**
 * A cache which stores as json into a single file and
 * tries reading in `load()`.
 *
 * Deletes invalid cache files automatically.
 */
class FileCache<T : Any>(
    private val file: Lazy<File>,
    private val adapter: Lazy<JsonAdapter<T>>
) : Cache<T> {

    private fun File.ensureFile(): Boolean {
        return exists() || createNewFile()
    }

    private fun File?.ensureDirectory(): Boolean {
        return this != null && (isDirectory || mkdirs())
    }

    /**
     * Uses observable which is created upon every subscribe.
     */
    override fun load(): Observable<CacheResult<T>> =
        Observable.create { emitter ->
            val cacheFile = file.value
            // A missing file completes with no items, so concatenating callers move straight on to
            // the next source.
            if (!cacheFile.exists()) {
                emitter.onComplete()
            } else {
                try {
                    cacheFile.source().buffer().run {
                        val result: T? = use { adapter.value.fromJson(it) }
                        // A JSON null gives a null result, so the !! throws and is handled by the
                        // catch below like a parse error.
                        val cacheResult = CacheResult(cacheFile.lastModified(), result!!)
                        emitter.onNext(cacheResult)
                        emitter.onComplete()
                    }
                } catch (e: Exception) {
                    timber.log.Timber.e(e, "Failed reading cache file $cacheFile")
                    cacheFile.delete()
                    emitter.onComplete()
                }
            }
        }

    override fun save(data: T) {
        val cacheFile: File = file.value

        // This creates any missing parent directories and an empty file first. If either step
        // fails, nothing is written and no error is reported.
        if (cacheFile.parentFile.ensureDirectory() && cacheFile.ensureFile()) {
            cacheFile.sink().buffer().run {
                // use closes the sink after writing, which flushes the buffered bytes to the file.
                use { adapter.value.toJson(it, data) }
            }
        }
    }

    override fun clear() {
        file.value.delete()
    }
}
