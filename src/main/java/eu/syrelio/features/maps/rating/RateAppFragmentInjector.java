/*
 * Field-injection helpers that set RateAppFragment's taxiBackend and rateAppPresenter; each
 * assigns one field without checks.
 */
package eu.syrelio.features.maps.rating;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class RateAppFragmentInjector {
   public static void injectTaxiBackend(RateAppFragment fragment, TaxiApi taxiBackend) {
      fragment.taxiBackend = taxiBackend;
   }

   public static void injectRateAppPresenter(RateAppFragment fragment, RatingPrompt rateAppPresenter) {
      fragment.rateAppPresenter = rateAppPresenter;
   }
}
