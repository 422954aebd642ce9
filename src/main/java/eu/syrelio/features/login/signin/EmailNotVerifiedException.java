package eu.syrelio.features.login.signin;

import eu.syrelio.api.model.signup.UserData;

/**
 * Registration answered with a user whose real email is not verified yet; carries that user.
 */
public class EmailNotVerifiedException extends RuntimeException {
    private final UserData userData;

    public EmailNotVerifiedException(UserData userData) {
        super("Email not verified");
        this.userData = userData;
    }

    public UserData getUserData() {
        return userData;
    }
}
