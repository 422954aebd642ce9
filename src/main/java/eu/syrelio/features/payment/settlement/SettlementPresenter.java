package eu.syrelio.features.payment.settlement;

import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;

import java.util.List;

/**
 * Presenter for changing a payment method's settlement type. openSettlementDialog passes on
 * whatever list setSettlementTypes last stored, so set the list first.
 */
public interface SettlementPresenter {
    /**
     * Calls the view method {@link SettlementView#showSettlementDialog(List, PaymentMethodSettlementDialog.Callback)}
     *
     * @param listener The callback which should be used in the dialog.
     */
    void openSettlementDialog(PaymentMethodSettlementDialog.Callback listener);

    /**
     * @return The possible settlement types for the user.
     */
    List<SettlementType> getSettlementTypes();

    /**
     * Sets the possible settlement types.
     */
    void setSettlementTypes(List<SettlementType> settlementTypes);

    /**
     * Changes the settlement type of the corresponding payment method.
     *
     * @param paymentMethod The corresponding payment method.
     * @param settlementType The new {@link SettlementType}.
     */
    void changePaymentMethod(PaymentMethod paymentMethod, SettlementType settlementType);
}
