package eu.syrelio.customviews.payment.checkout;

import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;

import java.util.List;

/**
 * @description Represents a presenter class for the {@link CheckoutView}.
 */
public interface CheckoutPresenter {

    /**
     * Returns the single method currently chosen for payment. CheckoutView treats null as nothing
     * selected and then opens the selection screen with no preselection. This differs from
     * getSelectedMethods, which backs the coupons selection.
     */
    PaymentMethod getSelectedPaymentMethod();

    /**
     * @return A list containing all available payment methods.
     */
    List<PaymentMethod> getAllPaymentMethods();

    /**
     * Sets the selected tip amount
     *
     * @param tipValue the tip amount
     */
    void setTipAmount(int tipValue);

    /**
     * Loads a client token
     *
     * @param userAgent the default user agent of the web view
     */
    void loadClientToken(String userAgent);

    /**
     * Sets all payment methods
     *
     * @param paymentProcessPaymentMethods the relevant payment methods
     */
    void setPaymentMethods(PaymentProcessPaymentMethods paymentProcessPaymentMethods);

    /**
     * Submits the payment
     */
    void pay();

    /**
     * @return A list of possible payments for selection
     */
    List<PaymentMethod> getPaymentMethodsForSelection();

    /**
     * Sets the payment process for checkout sessions
     *
     * @param paymentProcess Payment process to checkout payment for.
     */
    void setPaymentProcess(PaymentProcess paymentProcess);

    /**
     * @return The currently selected payment methods
     */
    List<PaymentMethod> getSelectedMethods();

    /**
     * Sets whether the price should be rounded
     *
     * @param isRoundUp True if the amount to be paid should be rounded
     */
    void setRoundUp(boolean isRoundUp);
}
