/*
 * Builds a RouteRepository from a RouteFinder and a RouteStore. get() reads both Providers on each
 * call and passes them to the constructor in that order.
 */
package eu.syrelio.features.maps.order;

import eu.syrelio.maps.api.RouteFinder;
import eu.syrelio.storage.cache.RouteStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class OrderLocationFactory implements Factory<RouteRepository> {
	private final Provider<RouteFinder> routeFinder;
	private final Provider<RouteStore> routeStore;

	public OrderLocationFactory(Provider<RouteFinder> routeFinder, Provider<RouteStore> routeStore) {
		this.routeFinder = routeFinder;
		this.routeStore = routeStore;
	}

	@Override
	public RouteRepository get() {
		// Nothing here caches the result, so each call returns a new RouteRepository.
		return provideInstance(this.routeFinder.get(), this.routeStore.get());
	}

	public static OrderLocationFactory create(Provider<RouteFinder> routeFinder, Provider<RouteStore> routeStore) {
		return new OrderLocationFactory(routeFinder, routeStore);
	}

	public static RouteRepository provideInstance(RouteFinder routeFinder, RouteStore recentRouteStore) {
		return new RouteRepository(routeFinder, recentRouteStore);
	}
}
