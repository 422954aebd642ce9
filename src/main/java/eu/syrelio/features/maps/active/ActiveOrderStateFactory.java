package eu.syrelio.features.maps.active;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.factory.order.OrderPoller;
import eu.syrelio.features.dialogs.DialogShownRegistry;
import h.b.e_2;
import k.a.a;

/**
 * Every get() builds a new ActiveOrderViewModel, and nothing is cached here.
 */
public final class ActiveOrderStateFactory implements e_2<ActiveOrderViewModel> {
	private final a<OrderPoller> orderRepositoryProvider;
	private final a<DialogShownRegistry> dialogProvider;
	private final a<TaxiApi> backendClientProvider;

	public ActiveOrderStateFactory(a<OrderPoller> orderRepositoryProvider, a<DialogShownRegistry> dialogProvider, a<TaxiApi> backendClientProvider) {
		this.orderRepositoryProvider = orderRepositoryProvider;
		this.dialogProvider = dialogProvider;
		this.backendClientProvider = backendClientProvider;
	}

	@Override
	public ActiveOrderViewModel get() {
		// Reads each source once per call, in constructor argument order: poller, dialog registry,
		// then TaxiApi.
		return provideInstance(this.orderRepositoryProvider.get(), this.dialogProvider.get(), this.backendClientProvider.get());
	}

	public static ActiveOrderStateFactory create(a<OrderPoller> orderRepositoryProvider, a<DialogShownRegistry> dialogProvider, a<TaxiApi> backendClientProvider) {
		return new ActiveOrderStateFactory(orderRepositoryProvider, dialogProvider, backendClientProvider);
	}

	/**
	 * Builds the view model from ready instances, without going through the a<...> sources.
	 */
	public static ActiveOrderViewModel provideInstance(OrderPoller orderPollingService, DialogShownRegistry dialogDeduplicator, TaxiApi taxiApi) {
		return new ActiveOrderViewModel(orderPollingService, dialogDeduplicator, taxiApi);
	}
}
