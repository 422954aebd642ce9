package eu.syrelio.features.payment.settlement;

import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;

import java.util.List;

/**
 * SettlementPresenterImpl calls showSettlementError or onPaymentMethodChanged when a change
 * request finishes. It calls showSettlementDialog to offer the types.
 */
public interface SettlementView
{
    /**
     * Will be called when the request to change the settlement has failed.
     */
    void showSettlementError();

    /**
     * Will be called when the settlement has changed successfully
     *
     * @param result The result of the post-call.
     * @param paymentMethodId The id of the corresponding payment method.
     */
    void onPaymentMethodChanged(PaymentMethodPostResult result, String paymentMethodId);

    /**
     * Shows the dialog to set the settlement type.
     *
     * @param settlementTypes The settlement types which should be offered.
     * @param callback The correct callback.
     */
    void showSettlementDialog(List<SettlementType> settlementTypes,
                              PaymentMethodSettlementDialog.Callback callback);
}
