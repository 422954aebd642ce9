/*
 * Obtains the cache for PaymentMethodsResult from PaymentMethodsCache.INSTANCE, built from the
 * given CacheFactory, and throws a NullPointerException rather than return a null cache.
 */
package eu.syrelio.di.app;

import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheFactory;

public final class ProvidePaymentMethodsFactory {
    public static Cache<PaymentMethodsResult> provideInstance(CacheFactory cacheFactory) {
        Cache<PaymentMethodsResult> cache = PaymentMethodsCache.INSTANCE.providePaymentMethodsCache(cacheFactory);
        dagger.internal.Preconditions.checkNotNull(cache, "Cannot return null from a non-@Nullable @Provides method");
        return cache;
    }
}
