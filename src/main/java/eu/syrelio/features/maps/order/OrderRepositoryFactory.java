package eu.syrelio.features.maps.order;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Every get() wraps a fresh read of the eu.syrelio.features.orderdraft.OrderViewModel source in a new OrderViewModel.
 */
public final class OrderRepositoryFactory implements Factory<OrderViewModel> {
	private final Provider<eu.syrelio.features.orderdraft.OrderViewModel> orderDraftViewModel;

	public OrderRepositoryFactory(Provider<eu.syrelio.features.orderdraft.OrderViewModel> orderDraftViewModel) {
		this.orderDraftViewModel = orderDraftViewModel;
	}

	@Override
	public OrderViewModel get() {
		return provideInstance(this.orderDraftViewModel.get());
	}

	public static OrderRepositoryFactory create(Provider<eu.syrelio.features.orderdraft.OrderViewModel> orderDraftViewModel) {
		return new OrderRepositoryFactory(orderDraftViewModel);
	}

	/**
	 * Direct path when an eu.syrelio.features.orderdraft.OrderViewModel is already at hand.
	 */
	public static OrderViewModel provideInstance(eu.syrelio.features.orderdraft.OrderViewModel orderDraftViewModel) {
		return new OrderViewModel(orderDraftViewModel);
	}
}
