/*
 * Callbacks the presenter uses to update the payment screen: method lists, tip and round-up
 * controls, default method, info text, errors and deletion. A null list in showPaymentMethods
 * means there are no active methods.
 */
package eu.syrelio.features.payment.overview;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.SettlementType;

import java.util.List;

public interface PaymentView {
    void showPaymentMethods(List<PaymentMethod> methods);

    void showTipOptions(List<Integer> tipOptions, int defaultTip);

    void showError(BackendError backendError);

    void showSavedMethods(List<PaymentMethod> methods);

    void showSettlementTypes(List<SettlementType> types);

    void hideSettlements();

    void showDefaultMethod(String methodName);

    void showRoundUp(boolean roundUp);

    void showMethodDeleted(String methodName);

    void showInfoText(String text);
}
