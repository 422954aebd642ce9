/*
 * Supplies the OrderViewModel for the order confirmation screen by asking an OrderDraftResolver to
 * resolve it from a repository cache and the activity. The resolver is held directly rather than
 * through a provider, so every get uses the same resolver object. The cache and the activity are
 * fetched from their providers each time.
 */
package eu.syrelio.features.order.confirmation;

import eu.syrelio.features.orderdraft.OrderViewModel;
import eu.syrelio.features.orderdraft.RepositoryCache;

import dagger.internal.Preconditions;

public final class OrderConfirmationPresenterFactory implements dagger.internal.Factory<OrderViewModel> {
  private final OrderDraftResolver module;

  private final javax.inject.Provider<RepositoryCache> presenterProvider;

  private final javax.inject.Provider<OrderConfirmationActivity> activityProvider;

  public OrderConfirmationPresenterFactory(OrderDraftResolver module,
      javax.inject.Provider<RepositoryCache> presenterProvider,
      javax.inject.Provider<OrderConfirmationActivity> activityProvider) {
    this.module = module;
    this.presenterProvider = presenterProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public OrderViewModel get() {
    return newInstance(module, presenterProvider.get(), activityProvider.get());
  }

  public static OrderConfirmationPresenterFactory create(OrderDraftResolver module,
      javax.inject.Provider<RepositoryCache> presenterProvider,
      javax.inject.Provider<OrderConfirmationActivity> activityProvider) {
    return new OrderConfirmationPresenterFactory(module, presenterProvider, activityProvider);
  }

  public static OrderViewModel newInstance(OrderDraftResolver instance, RepositoryCache presenter,
      OrderConfirmationActivity activity) {
    OrderViewModel viewModel = instance.resolve(presenter, activity);
    // checkNotNull throws a NullPointerException when resolve returns null. The failure then shows
    // up here, where the view model is created, instead of later where it is used.
    Preconditions.checkNotNull(viewModel);
    return viewModel;
  }
}
