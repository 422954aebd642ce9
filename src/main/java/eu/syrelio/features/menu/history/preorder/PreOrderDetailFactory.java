/*
 * Builds PreorderViewModel objects for Dagger from three providers: an API client, a product form
 * mapper and a route repository. get asks each provider for a value on every call and passes the
 * values to newInstance, so each call makes a new view model. create and newInstance are static
 * entry points for wiring code that builds the factory or the view model directly.
 */
package eu.syrelio.features.menu.history.preorder;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.maps.order.RouteRepository;
import eu.syrelio.features.maps.order.product.ProductFormMapper;

public final class PreOrderDetailFactory implements dagger.internal.Factory<PreorderViewModel> {
  private final javax.inject.Provider<TaxiApi> apiProvider;

  private final javax.inject.Provider<ProductFormMapper> productProvider;

  private final javax.inject.Provider<RouteRepository> helperProvider;

  public PreOrderDetailFactory(javax.inject.Provider<TaxiApi> apiProvider,
      javax.inject.Provider<ProductFormMapper> productProvider, javax.inject.Provider<RouteRepository> helperProvider) {
    this.apiProvider = apiProvider;
    this.productProvider = productProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public PreorderViewModel get() {
    // Providers are read in constructor order: api, then product, then helper.
    return newInstance(apiProvider.get(), productProvider.get(), helperProvider.get());
  }

  public static PreOrderDetailFactory create(javax.inject.Provider<TaxiApi> apiProvider,
      javax.inject.Provider<ProductFormMapper> productProvider, javax.inject.Provider<RouteRepository> helperProvider) {
    return new PreOrderDetailFactory(apiProvider, productProvider, helperProvider);
  }

  public static PreorderViewModel newInstance(TaxiApi api, ProductFormMapper product,
      RouteRepository helper) {
    return new PreorderViewModel(api, product, helper);
  }
}
