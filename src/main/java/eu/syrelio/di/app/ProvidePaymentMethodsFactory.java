package eu.syrelio.di.app;

import eu.syrelio.api.model.payment.PaymentMethodsResult;
import eu.syrelio.common.cache.Cache;
import eu.syrelio.common.cache.CacheFactory;

/**
 * Takes no module argument. The cache comes from PaymentMethodsCache.INSTANCE, using the given
 * CacheFactory.
 */
public final class ProvidePaymentMethodsFactory
implements h.b.e_2<Cache<PaymentMethodsResult>> {
    public static Cache<PaymentMethodsResult> provideInstance(CacheFactory cacheFactory) {
        Cache<PaymentMethodsResult> cache = PaymentMethodsCache.INSTANCE.providePaymentMethodsCache(cacheFactory);
        h.b.i_2.f(cache);
        return cache;
    }
}
