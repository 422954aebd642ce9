/*
 * Creates OrderConfirmationViewModel objects for Dagger from an OrderViewModel provider and a
 * ProductFormMapper provider. get fetches values from both on every call and passes them to
 * newInstance. Each call therefore makes a new view model, though the providers may return shared
 * inputs. create and newInstance are static paths for wiring code.
 */
package eu.syrelio.features.order.confirmation;

import eu.syrelio.features.maps.order.product.ProductFormMapper;
import eu.syrelio.features.orderdraft.OrderViewModel;

public final class OrderConfirmationHelperFactory implements dagger.internal.Factory<OrderConfirmationViewModel> {
  private final javax.inject.Provider<OrderViewModel> viewProvider;

  private final javax.inject.Provider<ProductFormMapper> productProvider;

  public OrderConfirmationHelperFactory(javax.inject.Provider<OrderViewModel> viewProvider,
      javax.inject.Provider<ProductFormMapper> productProvider) {
    this.viewProvider = viewProvider;
    this.productProvider = productProvider;
  }

  @Override
  public OrderConfirmationViewModel get() {
    return newInstance(viewProvider.get(), productProvider.get());
  }

  public static OrderConfirmationHelperFactory create(javax.inject.Provider<OrderViewModel> viewProvider,
      javax.inject.Provider<ProductFormMapper> productProvider) {
    return new OrderConfirmationHelperFactory(viewProvider, productProvider);
  }

  public static OrderConfirmationViewModel newInstance(OrderViewModel presenter,
      ProductFormMapper product) {
    return new OrderConfirmationViewModel(presenter, product);
  }
}
