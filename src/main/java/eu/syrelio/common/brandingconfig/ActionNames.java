/*
 * Holds per-action name strings that Moshi reads from a JSON object keyed by upper-case action
 * identifiers, and exposes them through read-only getters.
 */
package eu.syrelio.common.brandingconfig;

import com.squareup.moshi.Json;

public class ActionNames {

    /**
     * Each field stays null when its key is missing from the JSON, since nothing here assigns a
     * default.
     */
    @Json(name = "OPEN_APP")
    private String openApp;

    @Json(name = "ORDER_CREATED")
    private String orderCreated;

    @Json(name = "ORDER_CANCELLED")
    private String orderCancelled;

    @Json(name = "REGISTER_PAYMENT_ACCOUNT")
    private String registerPaymentAccount;

    @Json(name = "ADD_PAYMENT_METHOD")
    private String addPaymentMethod;

    @Json(name = "PAY_WITH_APP")
    private String payWithApp;

    public String getAddPaymentMethod() {
        return addPaymentMethod;
    }

    public String getOpenApp() {
        return openApp;
    }

    public String getOrderCancelled() {
        return orderCancelled;
    }

    public String getOrderCreated() {
        return orderCreated;
    }

    public String getPayWithApp() {
        return payWithApp;
    }

    public String getRegisterPaymentAccount() {
        return registerPaymentAccount;
    }
}
