/*
 * Dagger factory for TutorialStateProvider, which takes no dependencies; each get() builds a new
 * provider.
 */
package eu.syrelio.features.maps.order.product;

import dagger.internal.Factory;

public final class ProductFactory implements Factory<TutorialStateProvider> {
   public static ProductFactory getInstance() {
      return ProductFactory.SingletonHolder.instance;
   }

   public static TutorialStateProvider createProduct() {
      return new TutorialStateProvider();
   }

   @Override
   public TutorialStateProvider get() {
      return createProduct();
   }

   /**
    * The holder class is loaded only when getInstance first runs, so the single factory is created
    * lazily.
    */
   private static final class SingletonHolder {
      private static final ProductFactory instance = new ProductFactory();
   }
}
