package eu.syrelio.api.model;

import java.util.List;

/**
 * Input form values sent with a payment method request.
 */
public class PaymentRequestInput {
    private List<InputFieldValue> values;

    public void setValues(List<InputFieldValue> values) {
        this.values = values;
    }

}
