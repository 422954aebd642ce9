package eu.syrelio.features.poi;

import eu.syrelio.api.client.taxibackend.TaxiApi;

import h.b.e_2;

/**
 * Builds a PoiRepository from a TaxiApi provider.
 */
public final class PoiPresenterFactory implements e_2<PoiRepository> {
   private final k.a.a<TaxiApi> apiProvider;

   public PoiPresenterFactory(k.a.a<TaxiApi> provider) {
      this.apiProvider = provider;
   }

   public static PoiPresenterFactory create(k.a.a<TaxiApi> provider) {
      return new PoiPresenterFactory(provider);
   }

   public static PoiRepository newPresenter(TaxiApi taxiApi) {
      return new PoiRepository(taxiApi);
   }

   @Override
   public PoiRepository get() {
      return newPresenter(this.apiProvider.get());
   }
}
