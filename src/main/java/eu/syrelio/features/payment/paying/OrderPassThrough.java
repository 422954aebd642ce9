package eu.syrelio.features.payment.paying;

import eu.syrelio.api.model.Order;

import io.reactivex.functions.Function;

import kotlin.Unit;

/**
 * Maps every finish tick to the already loaded order.
 */
public final class OrderPassThrough implements Function<Unit, Order> {
    public final Order order;

    public OrderPassThrough(Order order) {
        this.order = order;
    }

    /**
     * The tick value is ignored.
     */
    @Override
    public final Order apply(Unit it) {
        return this.order;
    }
}
