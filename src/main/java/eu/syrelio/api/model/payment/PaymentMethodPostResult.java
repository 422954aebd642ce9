/*
 * Pairs the resulting payment method with a message text. Either getter returns null if its field
 * was never set.
 */
package eu.syrelio.api.model.payment;

import eu.syrelio.api.model.order.PaymentMethod;
import java.io.Serializable;

/**
 * Answer of creating or changing a payment method.
 */
public class PaymentMethodPostResult implements Serializable {
    private PaymentMethod paymentMethod;
    private String message;

    public PaymentMethod getPaymentMethod() {
        return paymentMethod;
    }

    public String getMessage() {
        return message;
    }

}
