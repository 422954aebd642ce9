/*
 * Callbacks that the password presenters send to their screens on the main thread: change done,
 * reset done, backend error, network error.
 */
package eu.syrelio.features.login.password.set;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.password.PasswordResetResult;

public interface PasswordSetView {

	void onPasswordChanged();

	void onBackendError(BackendError error);

	void onResetSucceeded(PasswordResetResult response);

	void onNetworkError();
}
