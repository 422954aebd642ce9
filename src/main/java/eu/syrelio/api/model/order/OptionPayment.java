/*
 * Payment option that lists the offered methods and has the chosen method as its value.
 */
package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** The payment method of the order; the value is the chosen method. */
public class OptionPayment extends ProductOption<OptionPaymentMethod> {
    /**
     * May be null after parsing; getMethods turns null into an empty list, so callers can iterate
     * without a null check.
     */
    private List<OptionPaymentMethod> methods;
    private String defaultIcon;

    public List<OptionPaymentMethod> getMethods() {
        return methods != null ? methods : Collections.<OptionPaymentMethod>emptyList();
    }

    /**
     * Returns the same list as getMethods, under a second name.
     */
    public List<OptionPaymentMethod> getPaymentMethods() {
        return getMethods();
    }

    public OptionPaymentMethod getDefaultValue() {
        return value();
    }

    public String getDefaultIcon() {
        return defaultIcon;
    }
}
