/*
 * Dagger factory for ProductFormMapper, whose only dependency is a Context from the held provider.
 */
package eu.syrelio.features.maps.order.product;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ContextProductFactory implements Factory<ProductFormMapper> {
   private final Provider<Context> contextProvider;

   public ContextProductFactory(Provider<Context> contextProvider) {
      this.contextProvider = contextProvider;
   }

   public static ContextProductFactory create(Provider<Context> contextProvider) {
      return new ContextProductFactory(contextProvider);
   }

   public static ProductFormMapper newInstance(Context context) {
      return new ProductFormMapper(context);
   }

   @Override
   public ProductFormMapper get() {
      // A new ProductFormMapper is built on each get(); the provider is asked each time, so any
      // caching comes from the provider, not from this class.
      return newInstance(this.contextProvider.get());
   }
}
