/*
 * Writes a TaxiApi straight into an OrderMessageActivity's taxiApi field, replacing any earlier
 * value.
 */
package eu.syrelio.features.maps.active;

import eu.syrelio.api.client.taxibackend.TaxiApi;

public final class OrderMessageActivityInjector {
	public static void setBackendClient(OrderMessageActivity instance, TaxiApi taxiApi) {
		instance.taxiApi = taxiApi;
	}
}
