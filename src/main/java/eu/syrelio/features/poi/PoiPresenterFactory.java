/*
 * Dagger factory that builds a fresh PoiRepository from the TaxiApi provider on every get call;
 * newPresenter builds one from a given api, and create only wraps the provider.
 */
package eu.syrelio.features.poi;

import eu.syrelio.api.client.taxibackend.TaxiApi;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PoiPresenterFactory implements Factory<PoiRepository> {
   private final Provider<TaxiApi> apiProvider;

   public PoiPresenterFactory(Provider<TaxiApi> provider) {
      this.apiProvider = provider;
   }

   public static PoiPresenterFactory create(Provider<TaxiApi> provider) {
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
