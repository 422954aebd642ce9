package eu.syrelio.api.model.order;

import org.threeten.bp.LocalDateTime;

/**
 * An order as the order endpoints return it.
 */
public class Order {
    private String id;
    private OrderStatus orderStatus;
    private LocalDateTime scheduledTime;
    /** Seconds after which the backend wants the order polled again; 0 when it gives no hint. */
    private int retryAfter;
    private String driverName;
    private String driverImage;

    public String getId() {
        return id;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public LocalDateTime getScheduledTime() {
        return scheduledTime;
    }

    public int getRetryAfter() {
        return retryAfter;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }
}
