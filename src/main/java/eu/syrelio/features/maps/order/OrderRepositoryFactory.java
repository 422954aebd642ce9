package eu.syrelio.features.maps.order;

import eu.syrelio.features.orderdraft.OrderDraftViewModel;
import h.b.e_2;
import k.a.a;

/**
 * Every get() wraps a fresh read of the OrderDraftViewModel source in a new OrderViewModel.
 */
public final class OrderRepositoryFactory implements e_2<OrderViewModel> {
	private final a<OrderDraftViewModel> orderDraftViewModel;

	public OrderRepositoryFactory(a<OrderDraftViewModel> orderDraftViewModel) {
		this.orderDraftViewModel = orderDraftViewModel;
	}

	@Override
	public OrderViewModel get() {
		return provideInstance(this.orderDraftViewModel.get());
	}

	public static OrderRepositoryFactory create(a<OrderDraftViewModel> orderDraftViewModel) {
		return new OrderRepositoryFactory(orderDraftViewModel);
	}

	/**
	 * Direct path when an OrderDraftViewModel is already at hand.
	 */
	public static OrderViewModel provideInstance(OrderDraftViewModel orderDraftViewModel) {
		return new OrderViewModel(orderDraftViewModel);
	}
}
