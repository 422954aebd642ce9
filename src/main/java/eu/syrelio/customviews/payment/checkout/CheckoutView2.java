/*
 * Declares the operations a checkout screen exposes to whatever drives it: switching the loading,
 * coupon, round-up and field sections, rendering the price breakdown, tips and selected payment
 * method, and reporting backend errors. All methods return void except two: submitPayment returns
 * an RxJava Single of a String paired with a Braintree nonce, and getPaymentFieldModel hands back
 * form models keyed by string.
 */
package eu.syrelio.customviews.payment.checkout;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.github.dkharrat.nexusdialog.FormModel;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.PaymentMethod;

import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

public interface CheckoutView2 {
    void clearCoupon();

    void hideCoupons();

    void hideLoading();

    void setCouponsVisible(boolean visible);

    void setRoundUp(boolean roundUp);

    void showBackendError(BackendError backendError);

    void showBreakdown(String currencySymbol, double subTotal, double tip, double total);

    void showCoupons();

    void showFields();

    void showLoading();

    void showNotice(String notice);

    void showRoundUpAmount(double amount, String currencySymbol);

    void showSelectedPaymentMethod(PaymentMethod paymentMethod);

    void showTips(List<Integer> tipValues, int preselectedValue);

    Single<Pair<String, PaymentMethodNonce>> submitPayment(BraintreePayment braintreePayment);

    void updateTotal(double total, boolean indicateCurrencyMismatch, String currencySymbol);

    Map<String, FormModel> getPaymentFieldModel();

    void selectPaymentMethod(PaymentMethod paymentMethod);
}
