package eu.syrelio.features.payment.overview.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import eu.syrelio.api.model.payment.SettlementType;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the settlement types by name and reports the one picked to the callback. Types and
 * callback are kept in fields only, so they must be set before the dialog is shown.
 */
public class PaymentMethodSettlementDialog extends AppCompatDialogFragment {

    private List<SettlementType> settlementTypes = new ArrayList<>();
    private Callback callback;

    public static PaymentMethodSettlementDialog newInstance() {
        return new PaymentMethodSettlementDialog();
    }

    public void setSettlementTypes(List<SettlementType> settlementTypes) {
        this.settlementTypes = settlementTypes;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[settlementTypes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = settlementTypes.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setItems(names, (dialog, which) -> {
            if (callback != null) {
                callback.onSettlementSelected(settlementTypes.get(which));
            }
        });
        return builder.create();
    }

    public interface Callback {
        void onSettlementSelected(SettlementType settlementType);
    }
}
