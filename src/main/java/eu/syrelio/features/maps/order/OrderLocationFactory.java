package eu.syrelio.features.maps.order;

import eu.syrelio.maps.api.RouteFinder;
import eu.syrelio.storage.cache.RouteStore;
import h.b.e_2;
import k.a.a;

/**
 * Every get() returns a new RouteRepository built on the current route finder and route store.
 */
public final class OrderLocationFactory implements e_2<RouteRepository> {
	private final a<RouteFinder> routeFinder;
	private final a<RouteStore> routeStore;

	public OrderLocationFactory(a<RouteFinder> routeFinder, a<RouteStore> routeStore) {
		this.routeFinder = routeFinder;
		this.routeStore = routeStore;
	}

	@Override
	public RouteRepository get() {
		return provideInstance(this.routeFinder.get(), this.routeStore.get());
	}

	public static OrderLocationFactory create(a<RouteFinder> routeFinder, a<RouteStore> routeStore) {
		return new OrderLocationFactory(routeFinder, routeStore);
	}

	/**
	 * The RouteStore arrives as recentRouteStore and is passed second.
	 */
	public static RouteRepository provideInstance(RouteFinder routeFinder, RouteStore recentRouteStore) {
		return new RouteRepository(routeFinder, recentRouteStore);
	}
}
