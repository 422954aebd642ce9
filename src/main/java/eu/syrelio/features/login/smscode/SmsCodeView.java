/*
 * Callbacks the SMS code presenter uses to fill in the code, report errors and signal success.
 */
package eu.syrelio.features.login.smscode;

import eu.syrelio.api.model.BackendError;

public interface SmsCodeView {

    void setPinText(String pin);
    void showError(BackendError error);
    void showConnectionError();
    void onSmsVerified();
}
