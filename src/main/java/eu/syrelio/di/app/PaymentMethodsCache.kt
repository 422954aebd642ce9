/*
 * Provides a file-backed cache for PaymentMethodsResult, stored as payment_methods.cache through
 * the unqualified CacheFactory, which writes to the no-backup directory.
 */
package eu.syrelio.di.app

import dagger.Module
import dagger.Provides
import eu.syrelio.api.model.payment.PaymentMethodsResult
import eu.syrelio.common.cache.Cache
import eu.syrelio.common.cache.CacheFactory

@Module
object PaymentMethodsCache {

    @Provides
    fun providePaymentMethodsCache(factory: CacheFactory): Cache<PaymentMethodsResult> {
        return factory.fileCache("payment_methods.cache", PaymentMethodsResult::class.java)
    }
}
