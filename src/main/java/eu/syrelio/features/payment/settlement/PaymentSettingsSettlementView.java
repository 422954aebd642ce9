/*
 * Extends the settlement view so that, after the inherited handling of a successful payment method
 * change, an optional listener is told about it as well.
 */
package eu.syrelio.features.payment.settlement;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import eu.syrelio.api.model.payment.PaymentMethodPostResult;

public class PaymentSettingsSettlementView extends SettlementViewImpl {
    private OnMethodChangedListener changeListener;

    public PaymentSettingsSettlementView(
            Activity activity,
            FragmentManager fragmentManager,
            OnMethodChangedListener onMethodChangedListener) {
        super(activity, fragmentManager);

        this.changeListener = onMethodChangedListener;
    }

    @Override
    public void onPaymentMethodChanged(PaymentMethodPostResult result, String paymentMethodId) {
        // The base call runs first, so its analytics event is logged before the listener fires.
        // Failures go through the inherited showSettlementError and never reach the listener.
        super.onPaymentMethodChanged(result, paymentMethodId);

        if (changeListener != null) {
            changeListener.onChanged();
        }
    }

    /**
     * Notifies listeners when the settlement was changed.
     */
    public interface OnMethodChangedListener {
        /**
         * Called when the corresponding payment method was changed.
         */
        void onChanged();
    }
}
