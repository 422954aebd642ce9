/*
 * Dagger factory that returns a new AttributionManager on every get or createInstance call. The
 * factory itself is a single instance, created lazily in InstanceHolder.
 */
package eu.syrelio.features.provider;

import dagger.internal.Factory;

public final class FeatureProvider implements Factory<AttributionManager> {
   public static FeatureProvider getInstance() {
      return FeatureProvider.InstanceHolder.instance;
   }

   public static AttributionManager createInstance() {
      return new AttributionManager();
   }

   @Override
   public AttributionManager get() {
      return createInstance();
   }

   private static final class InstanceHolder {
      private static final FeatureProvider instance = new FeatureProvider();
   }
}
