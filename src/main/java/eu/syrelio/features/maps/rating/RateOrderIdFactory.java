/*
 * Dagger factory that exposes the order id String which RateOrderModule reads from a Bundle
 * supplied by a provider.
 */
package eu.syrelio.features.maps.rating;

import android.os.Bundle;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RateOrderIdFactory implements Factory<String> {
   private final Provider<Bundle> bundleProvider;
   private final RateOrderModule module;

   public RateOrderIdFactory(RateOrderModule module, Provider<Bundle> bundleProvider) {
      this.module = module;
      this.bundleProvider = bundleProvider;
   }

   public static RateOrderIdFactory create(RateOrderModule module, Provider<Bundle> bundleProvider) {
      return new RateOrderIdFactory(module, bundleProvider);
   }

   public static String provideOrderId(RateOrderModule module, Bundle bundle) {
      String orderId = module.getOrderId(bundle);
      // If the module returns null, for example when the id is missing from the Bundle, this
      // throws a NullPointerException. An empty string still passes.
      Preconditions.checkNotNull(orderId, "Cannot return null from a non-@Nullable @Provides method");
      return orderId;
   }

   @Override
   public String get() {
      // The Bundle is fetched anew on every call, so the id follows whatever Bundle the provider
      // supplies.
      return provideOrderId(this.module, this.bundleProvider.get());
   }
}
