package eu.syrelio.features.main.order;

import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.SelectedStornoReason;

/**
 * Actions on one order of the user.
 */
public interface OrderActions {

    /**
     * The order the actions apply to.
     */
    void setOrder(Order order);

    /**
     * Marks order for cancellation; the reason follows through {@link #cancelOrder}.
     */
    void prepareCancel(Order order);

    /**
     * Cancels the order marked by {@link #prepareCancel} for the given reason.
     */
    void cancelOrder(SelectedStornoReason reason);
}
