/*
 * Keeps one branding config stream per process. It first emits the config loaded from the cache
 * with asset fallback, then the config from the API, merged into it. prepare builds the instance,
 * stores it and then connects it, which starts loading. The stream is replayed, so every reader
 * sees the same values, and currentConfig blocks until the first one exists.
 */
package eu.syrelio.common.brandingconfig

import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheFactory
import eu.syrelio.common.cache.CacheResult
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function

class BrandingConfigRepository(cache: Cache<BrandingConfig>, apiService: AccountApi) {
    private val adjustResolver = AdjustEventResolver()
    private val config: Observable<BrandingConfig>
    private fun connect() {
        // This eager subscription starts the load; its errors are dropped here, but getConfigOnce
        // and currentConfig still receive them.
        config.firstElement().onErrorComplete().subscribe()
    }

    fun getConfigOnce(): Single<BrandingConfig> {
        // This is the first emission, the cached config, or an error if the cache load fails.
        return config.firstOrError()
    }

    fun getActionValue(actionKey: BrandingAction): String? {
        // This reads currentConfig, so it can block the calling thread.
        return adjustResolver.getAdjustToken(actionKey, currentConfig.adjust)
    }

    val currentConfig: BrandingConfig
        get() = config.blockingFirst()
    val configObservable: Observable<BrandingConfig>
        get() = config

    companion object {
        private fun instanceOrNull(): BrandingConfigRepository? {
            return sInstance
        }

        private fun connectInstance(sInstance: BrandingConfigRepository) {
            sInstance.connect()
        }

        /**
         * One instance per process. Each call to prepare replaces it, and getInstance throws
         * until prepare has run.
         */
        private var sInstance: BrandingConfigRepository? = null

        @JvmStatic
        fun getInstance(): BrandingConfigRepository {
            return instanceOrNull()
                ?: throw IllegalArgumentException("Please call prepareConfig() first")
        }

        @JvmStatic
        fun prepare(factory: CacheFactory, authService: AccountApi) {
            setInstance(
                BrandingConfigRepository(
                    factory.assetFallbackCache(
                        "branding/branding.json",
                        BrandingConfig::class.java
                    ), authService
                )
            )
            // connect runs only after the instance is stored, so getInstance already works at
            // that point.
            connectInstance(instanceOrNull()!!)
        }

        private fun setInstance(sInstance: BrandingConfigRepository) {
            Companion.sInstance = sInstance
        }
    }

    init {
        // A failing API call ends the stream after the cached value. A successful one is saved to
        // the cache before it is merged.
        config = cache
            .load()
            .map(BrandingConfigUnwrapper)
            .concatWith(
                apiService
                    .getConfig()
                    .doOnNext(Consumer { brandingConfig: BrandingConfig ->
                        cache.save(
                            brandingConfig
                        )
                    })
                    .onErrorResumeNext(Observable.empty())
            )
            .scan(BrandingConfigMerger)
            .cacheWithInitialCapacity(1)
    }

    private object BrandingConfigUnwrapper : Function<CacheResult<BrandingConfig>, BrandingConfig> {
        override fun apply(brandingConfigCacheResult: CacheResult<BrandingConfig>): BrandingConfig {
            return brandingConfigCacheResult.value
        }
    }

    private object BrandingConfigMerger : BiFunction<BrandingConfig, BrandingConfig, BrandingConfig> {
        override fun apply(original: BrandingConfig, newData: BrandingConfig): BrandingConfig {
            return mergeConfig(original, newData)
        }

        private fun mergeConfig(
            original: BrandingConfig,
            newData: BrandingConfig
        ): BrandingConfig {
            // merge changes original in place, so earlier references also see the new data.
            original.merge(newData)
            return original
        }
    }
}
