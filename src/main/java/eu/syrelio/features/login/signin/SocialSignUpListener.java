/*
 * Reports the start, the cancellation, or the success of a social sign-up.
 */
package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.signup.UserData;

public interface SocialSignUpListener {
    void onSuccess(UserData userData);

    void onCancelled();

    void onStarted();
}
