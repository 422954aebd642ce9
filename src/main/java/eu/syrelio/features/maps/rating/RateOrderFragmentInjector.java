/*
 * Field-injection helpers that set RateOrderFragment's taxiBackend, ratingPresenter and
 * ratingAnalytics. Each helper assigns one field without checks.
 */
package eu.syrelio.features.maps.rating;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.review.ReviewPrompter;

public final class RateOrderFragmentInjector {
   public static void injectTaxiBackend(RateOrderFragment fragment, TaxiApi taxiBackend) {
      fragment.taxiBackend = taxiBackend;
   }

   public static void injectRatingPresenter(RateOrderFragment fragment, RatingPrompt ratingPresenter) {
      fragment.ratingPresenter = ratingPresenter;
   }

   public static void injectRatingAnalytics(RateOrderFragment fragment, ReviewPrompter ratingAnalytics) {
      fragment.ratingAnalytics = ratingAnalytics;
   }
}
