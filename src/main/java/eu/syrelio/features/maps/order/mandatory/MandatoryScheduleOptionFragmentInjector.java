/*
 * Assigns the TaxiApi into the fragment's taxiBackend field; it must run before the fragment reads
 * it.
 */
package eu.syrelio.features.maps.order.mandatory;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class MandatoryScheduleOptionFragmentInjector {
   public static void injectTaxiBackend(MandatoryScheduleOptionFragment fragment, TaxiApi taxiBackend) {
      fragment.taxiBackend = taxiBackend;
   }
}
