package eu.syrelio.features.menu.history.preorder;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.features.maps.order.RouteRepository;
import eu.syrelio.features.maps.order.product.ProductFormMapper;

/**
 * Every get call builds a new PreorderViewModel. The providers are read at that moment, not in the
 * constructor, so each instance receives whatever they return then.
 */
public final class PreOrderDetailFactory implements h.b.e_2<PreorderViewModel> {
  private final k.a.a<TaxiApi> apiProvider;

  private final k.a.a<ProductFormMapper> productProvider;

  private final k.a.a<RouteRepository> helperProvider;

  public PreOrderDetailFactory(k.a.a<TaxiApi> apiProvider,
      k.a.a<ProductFormMapper> productProvider, k.a.a<RouteRepository> helperProvider) {
    this.apiProvider = apiProvider;
    this.productProvider = productProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public PreorderViewModel get() {
    return newInstance(apiProvider.get(), productProvider.get(), helperProvider.get());
  }

  public static PreOrderDetailFactory create(k.a.a<TaxiApi> apiProvider,
      k.a.a<ProductFormMapper> productProvider, k.a.a<RouteRepository> helperProvider) {
    return new PreOrderDetailFactory(apiProvider, productProvider, helperProvider);
  }

  /**
   * Builds the view model from dependencies given directly, with no providers involved.
   */
  public static PreorderViewModel newInstance(TaxiApi api, ProductFormMapper product,
      RouteRepository helper) {
    return new PreorderViewModel(api, product, helper);
  }
}
