/*
 * Callbacks for a sign-up flow: a completed or social sign-up with its user, backend errors, an
 * unverified email, and the end of the flow.
 */
package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;

public interface SignUpView {
    void onSignUpCompleted(UserData userData);

    void onBackendError(BackendError backendError);

    void onSocialSuccess(UserData userData);

    void onFinished();

    void onEmailNotVerified(UserData userData);
}
