package eu.syrelio.api.model;

import java.util.List;

import eu.syrelio.api.model.order.CriteriaReason;

import org.threeten.bp.LocalDateTime;

/**
 * An order as the order history lists it.
 */
public class Order {
    private String id;
    private LocalDateTime orderDate;
    private double amount;
    private String currency;
    private String driverName;
    private String driverImage;
    private String companyName;
    private boolean canceled;
    private boolean finished;
    private String passengers;
    private String luggage;
    private String accessibility;
    private Address departure;
    private Address destination;
    private Cancellation cancellation;
    private Status status;

    public String getId() {
        return id;
    }

    public LocalDateTime getOrderDate() {
        return orderDate;
    }

    /** The order date; the same value as getOrderDate(). */
    public LocalDateTime getDate() {
        return orderDate;
    }

    public double getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getCompanyName() {
        return companyName;
    }

    public boolean isCanceled() {
        return canceled;
    }

    /** Whether the ride is over. */
    public boolean isFinished() {
        return finished;
    }

    /** Whether a driver has been assigned. */
    public boolean hasDriver() {
        return driverName != null && !driverName.isEmpty();
    }

    public String getPassengers() {
        return passengers;
    }

    public String getLuggage() {
        return luggage;
    }

    public String getAccessibility() {
        return accessibility;
    }

    public Address getDeparture() {
        return departure;
    }

    public Address getDestination() {
        return destination;
    }

    public Cancellation getCancellation() {
        return cancellation;
    }

    public Status getStatus() {
        return status;
    }

    /** The reasons the user can choose from when cancelling this order. */
    public static class Cancellation {
        private List<CriteriaReason> reasons;

        public List<CriteriaReason> getReasons() {
            return reasons;
        }
    }

    /** The order's state; version identifies it for order updates. */
    public static class Status {
        private String version;

        public String getVersion() {
            return version;
        }
    }
}
