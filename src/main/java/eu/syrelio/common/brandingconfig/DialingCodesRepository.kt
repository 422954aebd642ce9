/*
 * Keeps one dialing-code list per process: first the list from the cache with asset fallback, then
 * the list from the API, which replaces it and is saved. The stream is replayed, and init
 * subscribes at once, so loading begins when prepare builds the instance. prepare replaces any
 * earlier instance.
 */
package eu.syrelio.common.brandingconfig

import com.squareup.moshi.Types
import eu.syrelio.api.client.taxibackend.AccountApi
import eu.syrelio.api.model.signup.PhoneCode
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheFactory
import eu.syrelio.common.cache.CacheResult
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

class DialingCodesRepository(
    cache: Cache<List<PhoneCode>>,
    apiService: AccountApi
) {
    private val dialingCodes: Observable<List<PhoneCode>>

    val dialingCodesList: List<PhoneCode>
        get() = dialingCodes.blockingFirst()

    companion object {
        private fun instanceOrNull(): DialingCodesRepository? {
            return instance
        }

        // prepare replaces any earlier instance. getInstance throws until prepare has run.
        private var instance: DialingCodesRepository? = null

        @JvmStatic
        fun getInstance(): DialingCodesRepository {
            return instanceOrNull()
                ?: throw IllegalArgumentException("Please call prepareRepository() first")
        }

        @JvmStatic
        fun prepare(
            factory: CacheFactory,
            apiService: AccountApi
        ) {
            // Moshi needs a parameterized List<PhoneCode> type to read the JSON into a list.
            val dialingCodesCache: Cache<List<PhoneCode>> = factory.assetFallbackCache(
                "dialing-codes-state.json",
                Types.newParameterizedType(
                    MutableList::class.java,
                    PhoneCode::class.java
                )
            )
            sInstance(
                DialingCodesRepository(
                    dialingCodesCache,
                    apiService
                )
            )
        }

        private fun sInstance(sInstance: DialingCodesRepository) {
            instance = sInstance
        }
    }

    init {
        // The cache load runs on the io scheduler. API errors are not caught here, so a failed
        // fetch is replayed as an error after the cached list.
        dialingCodes = cache
            .load()
            .subscribeOn(Schedulers.io())
            .map(DialingCodesUnwrapper)
            .concatWith(
                apiService
                    .getDialingCodes()
                    .doOnNext(Consumer { phoneCodes: List<PhoneCode> ->
                        cache.save(
                            phoneCodes
                        )
                    })
            )
            .cacheWithInitialCapacity(1)

        // Starts the load now and ignores its errors, so construction never fails because of them.
        dialingCodes.firstElement().onErrorComplete().subscribe()
    }

    private object DialingCodesUnwrapper :
        Function<CacheResult<List<PhoneCode>>, List<PhoneCode>> {
        override fun apply(dialingCodeListCacheResult: CacheResult<List<PhoneCode>>): List<PhoneCode> {
            return dialingCodeListCacheResult.value
        }
    }
}
