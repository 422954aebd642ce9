package eu.syrelio.features.payment.addpaymentmethod.coupon.input;

import eu.syrelio.api.model.order.InputField;

/**
 * Sends a coupon code as the value of the given input field.
 */
public interface CouponSubmitter {
    void submitCoupon(String paymentMethodTypeId, InputField inputField, String couponCode);

    /** Drops a request still on its way, so its result reaches no view that is gone. */
    void destroy();
}
