/*
 * Callbacks a login screen gets from its presenter: loading state, errors, an unverified email,
 * and the user after sign-in or registration.
 */
package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.signup.UserData;

public interface SignInView {
    void onError(BackendError backendError);
    void onUnknownError();
    void showLoading();
    void hideLoading();
    void onEmailNotVerified(UserData userData);
    void onRegisterSuccess(UserData userData);
    void onSocialSignInSuccess(UserData userData);
}
