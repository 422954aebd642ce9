package eu.syrelio.api.model;

import java.util.List;

import eu.syrelio.api.model.order.CriteriaReason;
import eu.syrelio.api.model.order.OptionBill;
import eu.syrelio.api.model.order.OptionFavoriteDriver;
import eu.syrelio.api.model.order.ProductOption;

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
    private List<InvoiceLine> invoiceLines;
    private List<PaymentInstrument> paymentInstruments;
    private OptionBill optionBill;
    private List<ProductOption<?>> options;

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

    /** The lines of the ride's invoice (fare, tip, ...); null until it is paid. */
    public List<InvoiceLine> getInvoiceLines() {
        return invoiceLines;
    }

    /** What the ride was paid with; null until it is paid. */
    public List<PaymentInstrument> getPaymentInstruments() {
        return paymentInstruments;
    }

    /** The option through which the ride's invoice is requested; null when it has none. */
    public OptionBill getOptionBill() {
        return optionBill;
    }

    /** The order's option that marks its driver as favourite; null when it has none. */
    public OptionFavoriteDriver getFavoriteDriver() {
        if (options != null) for (ProductOption<?> option : options) if (option instanceof OptionFavoriteDriver) return (OptionFavoriteDriver) option;
        return null;
    }

    /** One line of the invoice: what it is for and its amount. */
    public static class InvoiceLine {
        private String title;
        private double amount;

        public String getTitle() {
            return title;
        }

        public double getAmount() {
            return amount;
        }
    }

    /** A payment method the ride was paid with, and the amount paid with it. */
    public static class PaymentInstrument {
        private String title;
        private String type;
        private String icon;
        private double amount;

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getIcon() {
            return icon;
        }

        public double getAmount() {
            return amount;
        }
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
