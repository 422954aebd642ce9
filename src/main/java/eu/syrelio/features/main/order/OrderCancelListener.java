package eu.syrelio.features.main.order;

import eu.syrelio.api.model.Order;

/**
 * Told when {@link OrderActions} has cancelled an order.
 */
public interface OrderCancelListener {

    /**
     * message is the description given with the cancellation reason, or null.
     */
    void onOrderCancelled(Order order, String message);

    /**
     * The backend refused the cancellation or could not be reached; the order stays.
     */
    default void onCancelFailed(Throwable error) {
    }
}
