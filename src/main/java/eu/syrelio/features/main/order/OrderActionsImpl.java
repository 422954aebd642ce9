/*
 * Cancels an order in two steps: prepareCancel remembers the order, and cancelOrder takes it,
 * clears the mark and sends the cancellation to the backend on an io thread, handling the answer
 * on the main thread. On success the order's id is removed from the active order repository and
 * the listener gets the order and the reason's description; on failure the error is logged and
 * passed to the listener.
 */
package eu.syrelio.features.main.order;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.order.SelectedStornoReason;
import eu.syrelio.factory.order.ActiveOrderRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Cancels orders through the backend. A cancelled order leaves the active orders and the listener
 * is told, as it is of a failure.
 */
public class OrderActionsImpl implements OrderActions {

    private final OrderCancelListener listener;
    private final TaxiApi api;
    private final ActiveOrderRepository repository;

    private Order order;
    private Order pendingCancel;

    public OrderActionsImpl(OrderCancelListener listener, TaxiApi api, ActiveOrderRepository repository) {
        this.listener = listener;
        this.api = api;
        this.repository = repository;
    }

    @Override
    public void setOrder(Order order) {
        this.order = order;
    }

    @Override
    public void prepareCancel(Order order) {
        pendingCancel = order;
    }

    /**
     * Without an order marked by prepareCancel nothing is sent.
     */
    @Override
    public void cancelOrder(SelectedStornoReason reason) {
        // Kept in a local so the callbacks report this order even if prepareCancel marks another
        // before the backend answers.
        final Order cancelled = pendingCancel;
        if (cancelled == null) {
            return;
        }
        // Cleared before the request, so a second cancelOrder without a new prepareCancel sends
        // nothing.
        pendingCancel = null;
        final String orderId = cancelled.getId();
        api.cancelOrder(orderId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // The order leaves the repository first, and only then is the listener told.
                    repository.removeOrder(orderId);
                    listener.onOrderCancelled(cancelled, reason.getDescription());
                }, error -> {
                    Timber.e(error, "Cancelling order %s failed", orderId);
                    listener.onCancelFailed(error);
                });
    }
}
