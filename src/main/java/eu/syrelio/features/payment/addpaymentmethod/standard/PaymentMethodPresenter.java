package eu.syrelio.features.payment.addpaymentmethod.standard;

import android.content.Context;

import eu.syrelio.api.model.order.InputField;
import eu.syrelio.api.model.payment.SettlementType;

import java.util.List;

/**
 * loadFields must run first, because isValid and submit work on the form it builds.
 */
public interface PaymentMethodPresenter {

    void loadFields(Context context, List<InputField> inputFields);
    boolean isValid();
    /** The settlement type is null for a payment type that requires none. */
    void submit(SettlementType settlementType);
}
