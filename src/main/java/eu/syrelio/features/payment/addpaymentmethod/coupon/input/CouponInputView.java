/*
 * Callbacks that report a coupon submission's outcome: a backend error, a failure without one, a
 * required sign-in, or the added payment method.
 */
package eu.syrelio.features.payment.addpaymentmethod.coupon.input;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;

public interface CouponInputView {

    void showError2(BackendError error);

    void hideLoading();

    void navigateToSignIn();

    void onCouponAdded(PaymentMethodPostResult paymentMethod);

}
