/*
 * Holds two tables, fixed once when the class loads, that turn an OrderStatus into a small case
 * number by indexing with its ordinal.
 */
package eu.syrelio.features.maps.active;

import eu.syrelio.api.model.order.OrderStatus;

// Ordinal lookup tables for switches over OrderStatus.
public final class OrderStatusSwitchMaps {
	/**
	 * The size comes from values().length, so every status has a slot. PROCESSING maps to 1,
	 * EN_ROUTE to 2, and every other status stays 0.
	 */
	public static final int[] $SwitchMap$eu$taxi$api$model$order$OrderStatus = new int[OrderStatus.values().length];
	public static final int[] $SwitchMap$eu$taxi$api$model$order$OrderStatus$;

	static {
		$SwitchMap$eu$taxi$api$model$order$OrderStatus[OrderStatus.PROCESSING.ordinal()] = 1;
		$SwitchMap$eu$taxi$api$model$order$OrderStatus[OrderStatus.EN_ROUTE.ordinal()] = 2;
		// Second table: APPROACHING maps to 1, AT_PICKUP to 2 and EN_ROUTE to 3. EN_ROUTE gets a
		// different number here than in the first table.
		$SwitchMap$eu$taxi$api$model$order$OrderStatus$ = new int[OrderStatus.values().length];
		$SwitchMap$eu$taxi$api$model$order$OrderStatus$[OrderStatus.APPROACHING.ordinal()] = 1;
		$SwitchMap$eu$taxi$api$model$order$OrderStatus$[OrderStatus.AT_PICKUP.ordinal()] = 2;
		$SwitchMap$eu$taxi$api$model$order$OrderStatus$[OrderStatus.EN_ROUTE.ordinal()] = 3;
	}
}
