/*
 * Dagger factory that builds a DeepLinkParser around an AttributionManager taken from the held
 * provider.
 */
package eu.syrelio.features.maps.deeplink;

import dagger.internal.Factory;
import eu.syrelio.features.provider.AttributionManager;
import javax.inject.Provider;

public final class MapsPresenterFactory implements Factory<DeepLinkParser> {
   private final Provider<AttributionManager> dataSourceProvider;

   public MapsPresenterFactory(Provider<AttributionManager> dataSourceProvider) {
      this.dataSourceProvider = dataSourceProvider;
   }

   public static MapsPresenterFactory create(Provider<AttributionManager> dataSourceProvider) {
      return new MapsPresenterFactory(dataSourceProvider);
   }

   public static DeepLinkParser newInstance(AttributionManager attributionManager) {
      return new DeepLinkParser(attributionManager);
   }

   @Override
   public DeepLinkParser get() {
      // Each get() asks the provider again, so the parser receives whatever instance the provider
      // hands out at that moment.
      return newInstance(this.dataSourceProvider.get());
   }
}
