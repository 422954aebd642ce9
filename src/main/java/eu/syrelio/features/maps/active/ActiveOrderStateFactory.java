/*
 * Builds an ActiveOrderViewModel from an OrderPoller, a DialogShownRegistry and a TaxiApi. The
 * factory keeps one Provider for each input. get() reads the three Providers and passes the values
 * to provideInstance, which calls the view model's constructor with the arguments in that same
 * order.
 */
package eu.syrelio.features.maps.active;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.factory.order.OrderPoller;
import eu.syrelio.features.dialogs.DialogShownRegistry;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActiveOrderStateFactory implements Factory<ActiveOrderViewModel> {
	private final Provider<OrderPoller> orderRepositoryProvider;
	private final Provider<DialogShownRegistry> dialogProvider;
	private final Provider<TaxiApi> backendClientProvider;

	public ActiveOrderStateFactory(Provider<OrderPoller> orderRepositoryProvider, Provider<DialogShownRegistry> dialogProvider, Provider<TaxiApi> backendClientProvider) {
		this.orderRepositoryProvider = orderRepositoryProvider;
		this.dialogProvider = dialogProvider;
		this.backendClientProvider = backendClientProvider;
	}

	@Override
	public ActiveOrderViewModel get() {
		// The Providers are read again on every call, in constructor order. Whether the poller,
		// registry and client are shared between view models or new each time depends on how each
		// Provider is bound.
		return provideInstance(this.orderRepositoryProvider.get(), this.dialogProvider.get(), this.backendClientProvider.get());
	}

	/**
	 * Only wraps the three Providers; nothing is read from them until get() is called.
	 */
	public static ActiveOrderStateFactory create(Provider<OrderPoller> orderRepositoryProvider, Provider<DialogShownRegistry> dialogProvider, Provider<TaxiApi> backendClientProvider) {
		return new ActiveOrderStateFactory(orderRepositoryProvider, dialogProvider, backendClientProvider);
	}

	/**
	 * Builds the view model from ready instances, without going through the Provider<...> sources.
	 */
	public static ActiveOrderViewModel provideInstance(OrderPoller orderPollingService, DialogShownRegistry dialogDeduplicator, TaxiApi taxiApi) {
		return new ActiveOrderViewModel(orderPollingService, dialogDeduplicator, taxiApi);
	}
}
