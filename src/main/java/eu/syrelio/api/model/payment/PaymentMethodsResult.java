/*
 * Holds three separate lists of payment methods, plus settlement types and an info text. Each
 * getter returns its field unchanged, so any value may be null when unset, and getMethods is a
 * second name for the paymentMethods list.
 */
package eu.syrelio.api.model.payment;

import eu.syrelio.api.model.order.PaymentMethod;
import java.util.List;

/**
 * The user's payment methods with their settlement types.
 */
public class PaymentMethodsResult {
    private List<SettlementType> settlementTypes;
    private String infoText;
    private List<PaymentMethod> paymentMethods;
    private List<PaymentMethod> savedMethods;
    private List<PaymentMethod> profiles;

    public List<SettlementType> getSettlementTypes() {
        return settlementTypes;
    }

    public String getInfoText() {
        return infoText;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public List<PaymentMethod> getSavedMethods() {
        return savedMethods;
    }

    public List<PaymentMethod> getProfiles() {
        return profiles;
    }

    /** The payment methods; the same list as getPaymentMethods(). */
    public List<PaymentMethod> getMethods() {
        return paymentMethods;
    }

}
