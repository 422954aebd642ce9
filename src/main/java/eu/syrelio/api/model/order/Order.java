package eu.syrelio.api.model.order;

import org.threeten.bp.LocalDateTime;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.sequences.Sequence;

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
    /** The taxi centre the driver drives for. */
    private String companyName;
    /** The car that drives the order, once a driver is assigned. */
    private Vehicle vehicle;
    /** The backend dialog to show with this order, if any. */
    private String dialogId;
    private List<ProductOption<?>> options;
    /** Whether the order's route is shown on a map. */
    private boolean showMap;
    /** Where the car is now, once a driver is assigned. */
    private Position position;
    /** When the car is expected at the pickup (before the pickup) or the destination (after it). */
    private LocalDateTime arrivalTime;
    /** The time from which estimatedDuration counts. */
    private LocalDateTime referenceTime;
    /** Minutes the ride is expected to take from referenceTime. */
    private long estimatedDuration;
    /** Whether the car's position is this device's own (the passenger's phone rides along). */
    private boolean usesDeviceLocation;
    /** The product ordered (its name, infos and icon). */
    private Product product;

    public String getId() {
        return id;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public OrderStatus getStatus() {
        return orderStatus;
    }

    public String getDialogId() {
        return dialogId;
    }

    /** The order's options (its values, the rating, the contact numbers, ...). */
    public List<ProductOption<?>> getOptions() {
        return options != null ? options : Collections.<ProductOption<?>>emptyList();
    }

    public Sequence<ProductOption<?>> getAllOptions() {
        return CollectionsKt.asSequence(getOptions());
    }

    public boolean getShowMap() {
        return showMap;
    }

    public Product getProduct() {
        return product;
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

    public String getCompanyName() {
        return companyName;
    }

    public Position position() {
        return position;
    }

    public LocalDateTime arrivalTime() {
        return arrivalTime;
    }

    public LocalDateTime referenceTime() {
        return referenceTime;
    }

    public long estimatedDuration() {
        return estimatedDuration;
    }

    public boolean usesDeviceLocation() {
        return usesDeviceLocation;
    }

    /** The pickup address (the A-ADR option's value). */
    public Address pickup() {
        return address("A-ADR");
    }

    /** The destination address (the Z-ADR option's value), null when the order has none. */
    public Address destination() {
        return address("Z-ADR");
    }

    private Address address(String optionId) {
        for (ProductOption<?> option : getOptions()) {
            if (option instanceof OptionAddress && optionId.equals(option.getId())) return ((OptionAddress) option).getAddress();
        }
        return null;
    }

    /** Never null: an order without a car yet gives an empty vehicle. */
    public Vehicle vehicle() {
        return vehicle != null ? vehicle : new Vehicle();
    }

    /** A position on the map. */
    public static class Position {
        private double latitude;
        private double longitude;

        public double latitude() {
            return latitude;
        }

        public double longitude() {
            return longitude;
        }
    }

    /** The car of the order: its plate, make and colour, and the icon its map marker shows. */
    public static class Vehicle {
        private String licensePlate;
        private String make;
        private String color;
        private String iconUrl;

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getMake() {
            return make;
        }

        public String getColor() {
            return color;
        }

        public String iconUrl() {
            return iconUrl;
        }
    }
}
