package eu.syrelio.api.model.payment.process;

import java.util.Objects;

/**
 * Something the user has to do for a payment to go on, such as opening a page of the payment
 * provider.
 */
public class PaymentProcessAction {
    private String type;
    private String url;

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PaymentProcessAction that = (PaymentProcessAction) o;
        return Objects.equals(type, that.type) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, url);
    }
}
