/*
 * Implements the settlement view on top of an Activity and a FragmentManager. Failures show a
 * cancelable dialog, successes are only logged to analytics, and the type chooser is shown as a
 * PaymentMethodSettlementDialog fragment. Both references are held for the lifetime of this object
 * and used on every call.
 */
package eu.syrelio.features.payment.settlement;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;

import java.util.List;

public class SettlementViewImpl implements SettlementView {
    private Activity activity;
    private FragmentManager fragmentManager;

    public SettlementViewImpl(Activity activity,
                              FragmentManager fragmentManager){
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    /**
     * Title and message both come from string resources of the stored Activity, so that Activity
     * must still be usable when a failed request reports back.
     */
    @Override
    public void showSettlementError() {
        // Show the error.
        DialogHelper.showCancelableDialog(
                activity,
                activity.getString(R.string.payment_dialog_settlement_title),
                activity.getString(R.string.payment_dialog_settlement_change_failed_title),
                null
        );
    }

    @Override
    public void onPaymentMethodChanged(PaymentMethodPostResult result, String paymentMethodId) {
        // A success brings no dialog and no UI change. Its only effect is one analytics event
        // whose value is the payment method id from the request.
        AnalyticsTracker
                .logEventWithValue(
                        "PAYMENT_SETTINGS",
                        "PAYMENT_SETTINGS_METHOD_CHANGED",
                        paymentMethodId
                );
    }

    @Override
    public void showSettlementDialog(List<SettlementType> settlementTypes,
                                     PaymentMethodSettlementDialog.Callback callback) {
        // A new dialog is built on every call. Types and callback are set before show so the dialog
        // holds them from the start, and the tag is the same each time.
        PaymentMethodSettlementDialog paymentMethodSettlementDialog = PaymentMethodSettlementDialog.newInstance();
        paymentMethodSettlementDialog.setSettlementTypes(settlementTypes);
        paymentMethodSettlementDialog.setCallback(callback);

        paymentMethodSettlementDialog.show(fragmentManager, "dialog_settlement_types");
    }
}
