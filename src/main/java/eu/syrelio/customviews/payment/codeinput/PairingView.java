/*
 * Callbacks through which the pairing presenter reports a rejected code, or the successfully
 * paired PaymentProcess, to its UI.
 */
package eu.syrelio.customviews.payment.codeinput;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.process.PaymentProcess;

public interface PairingView {

    public void showAuthError(BackendError error);

    public void onPairingSuccess(PaymentProcess process);
}
