/*
 * Starts sign-in with credentials, sign-up with user data, or a registration that sends no user
 * data.
 */
package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.signup.UserData;

public interface SignInPresenter {
    void signIn(String email, String password);
    void signUp(UserData userData, String appId);
    void register();

}
