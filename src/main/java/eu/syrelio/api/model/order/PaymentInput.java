package eu.syrelio.api.model.order;

import java.io.Serializable;
import java.util.List;

/**
 * The form of input fields that goes with a payment method.
 */
public class PaymentInput implements Serializable {
    private List<InputField> fields;

    public List<InputField> getFields() {
        return fields;
    }

    /** The same list as getFields(). */
    public List<InputField> getInputFields() {
        return fields;
    }
}
