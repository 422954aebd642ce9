/*
 * Field-injection helpers for DestinationSelectionFragment. Each of the eight assigns one
 * dependency to the fragment field of the same name and does nothing else. Because none depends on
 * another, they can run in any order, but all must finish before the fragment reads those fields.
 */
package eu.syrelio.features.maps.order.target;

import eu.syrelio.common.brandingconfig.BrandingConfig;
import eu.syrelio.common.validation.InternetConnection;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.greeting.GreetingProvider;
import eu.syrelio.features.maps.order.ExactLocationSource;
import eu.syrelio.geocoding.ReverseGeocoder;
import eu.syrelio.injection2.UserSessionManager;

public final class DestinationSelectionFragmentInjector {
   public static void injectBrandingConfig(DestinationSelectionFragment fragment, BrandingConfig brandingConfig) {
      fragment.brandingConfig = brandingConfig;
   }

   /**
    * The selection listener is a CabListViewModel, the same type ProductPickerFragment receives as
    * targetSelection.
    */
   public static void injectSelectionListener(DestinationSelectionFragment fragment, CabListViewModel selectionListener) {
      fragment.selectionListener = selectionListener;
   }

   public static void injectPreferenceStore(DestinationSelectionFragment fragment, ReverseGeocoder preferenceStore) {
      fragment.preferenceStore = preferenceStore;
   }

   public static void injectFeatureFlags(DestinationSelectionFragment fragment, GreetingProvider featureFlags) {
      fragment.featureFlags = featureFlags;
   }

   /**
    * eventBus takes an InternetConnection, the type ProductPickerFragment receives as formatter.
    */
   public static void injectEventBus(DestinationSelectionFragment fragment, InternetConnection eventBus) {
      fragment.eventBus = eventBus;
   }

   public static void injectOrderTracker(DestinationSelectionFragment fragment, ExactLocationSource orderTracker) {
      fragment.orderTracker = orderTracker;
   }

   public static void injectLocationService(DestinationSelectionFragment fragment, UserSessionManager locationService) {
      fragment.locationService = locationService;
   }

   /**
    * geoResolver is typed UserRepository, and preferenceStore above is a ReverseGeocoder; the
    * field types, not the names, decide what is passed.
    */
   public static void injectGeoResolver(DestinationSelectionFragment fragment, UserRepository geoResolver) {
      fragment.geoResolver = geoResolver;
   }
}
