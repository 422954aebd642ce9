package eu.syrelio.features.provider;

import h.b.e_2;

/**
 * The provider is one shared instance, created lazily on first getInstance through class
 * initialization.
 */
public final class FeatureProvider implements e_2<AttributionManager> {
   public static FeatureProvider getInstance() {
      return FeatureProvider.InstanceHolder.instance;
   }

   public static AttributionManager createInstance() {
      return new AttributionManager();
   }

   @Override
   public AttributionManager get() {
      // Builds a new AttributionManager on every call.
      return createInstance();
   }

   private static final class InstanceHolder {
      private static final FeatureProvider instance = new FeatureProvider();
   }
}
