package eu.syrelio.api.model.order;

/**
 * State of an order on the backend.
 */
public enum OrderStatus {
    PRE_ORDERED,
    WAITING_APPROVAL,
    PROCESSING,
    APPROACHING,
    AT_PICKUP,
    EN_ROUTE,
    FINISHED,
    CANCELLED;

    /** A finished or cancelled order no longer changes. */
    public boolean isFinished() {
        return this == FINISHED || this == CANCELLED;
    }
}
