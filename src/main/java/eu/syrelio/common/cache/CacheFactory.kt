/*
 * Builds Cache and CacheReader instances that convert values to and from JSON with the shared
 * Moshi instance. File caches live under the directory returned by baseDir, and asset readers open
 * files from the app's assets. assetFallbackCache chains an asset reader before a file cache with
 * the same name. Moshi adapters are created only on first use, through lazy.
 */
package eu.syrelio.common.cache

import android.content.Context
import com.squareup.moshi.Moshi
import java.io.File
import java.lang.reflect.Type
import okio.buffer
import okio.source

/**
 * Creates caches stored in files below [baseDir] and readers of app assets.
 */
class CacheFactory(private val context: Context,
                   private val moshi: Moshi,
                   private val baseDir: () -> File) {

    private fun resolveFile(fileName: String): File {
        return File(baseDir(), fileName)
    }

    fun <T : Any> fileCache(fileName: String, clazz: Class<T>): Cache<T> {
        // baseDir is called here, when the cache is created, so later changes to the base
        // directory do not move this cache.
        val file: File = resolveFile(fileName)
        return createFileCache(clazz, file)
    }

    private fun <T : Any> createFileCache(clazz: Class<T>, file: File): Cache<T> {
        return FileCache(lazy { file }, lazy {
            moshi.adapter(clazz)
        })
    }

    private fun <T : Any> createTypedCache(type: Type, baseFile: () -> File): Cache<T> {
        return FileCache(lazy { baseFile() }, lazy {
            moshi.adapter<T>(type)
        })
    }

    fun <T : Any> typedFileCache(fileName: String, type: Type): Cache<T> {
        // The lambda runs only when FileCache first reads file.value, so baseDir is consulted on
        // the first load, save or clear rather than now.
        return createTypedCache(type) { resolveFile(fileName) }
    }

    /**
     * Creates a cache which first emits the asset [fileName], then
     * the data saved to the file of the same name.
     */
    fun <T : Any> assetFallbackCache(fileName: String, type: Type): Cache<T> {
        // Given fileName x.json, load emits the asset x.json first and then baseDir/x.json, while
        // saves go only to the file.
        return FallbackCache(assetSource<T>(fileName, type), typedFileCacheAlt<T>(fileName, type))
    }

    fun <T : Any> assetSource(fileName: String, type: Type): CacheReader<T> {
        return AssetLoader(
            source = {
                context.assets.open(fileName).source().buffer()
            },
            adapter = lazy {
                moshi.adapter<T>(type)
            }
        )
    }

    /**
     * Actually same as [typedFileCache].
     */
    fun <T : Any> typedFileCacheAlt(fileName: String, type: Type): Cache<T> {
        return createTypedCache(type) { resolveFile(fileName) }
    }
}
