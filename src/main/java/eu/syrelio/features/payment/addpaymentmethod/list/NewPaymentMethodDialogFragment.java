/*
 * Shows a one-button alert that reports the outcome of adding a payment method. The static factory
 * stores the post result and the method type as serializable arguments, and onCreateDialog reads
 * them back to choose the title and message. The OK listener must be set through
 * setPositiveClickListener before the dialog is created.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;

public class NewPaymentMethodDialogFragment extends AppCompatDialogFragment {

    /**
     * Kept in a field rather than in the arguments, so after the system recreates the fragment it
     * stays null until it is set again.
     */
    private DialogInterface.OnClickListener positiveClickListener;

    public static NewPaymentMethodDialogFragment newInstance(PaymentMethodPostResult result,
                                                             PaymentMethodType type) {
        Bundle args = new Bundle();
        args.putSerializable("result", result);
        args.putSerializable("method", type);
        NewPaymentMethodDialogFragment fragment = new NewPaymentMethodDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        PaymentMethodPostResult result = (PaymentMethodPostResult) getArguments().getSerializable("result");
        PaymentMethodType type = (PaymentMethodType) getArguments().getSerializable("method");
        // The title falls back in order: the posted method's name, then the type's name, then the
        // generic payment-method string. For example, a null result with a type named "X" gives
        // the title "X".
        String title = getString(R.string.menu_main_payment_method);
        if(result != null && result.getPaymentMethod() != null) {
            title = result.getPaymentMethod().getName();
        }
        else if(type != null) {
            title = type.getName();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A missing result gives an empty message rather than a null one.
        builder.setMessage(result == null ? "" : result.getMessage());
        builder.setTitle(title);
        builder.setPositiveButton(android.R.string.ok, positiveClickListener);
        return builder.create();
    }

    public void setPositiveClickListener(DialogInterface.OnClickListener positiveClickListener) {
        this.positiveClickListener = positiveClickListener;
    }

}
