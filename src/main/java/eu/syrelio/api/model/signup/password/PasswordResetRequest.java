package eu.syrelio.api.model.signup.password;

/**
 * Request to send a password reset mail.
 */
public class PasswordResetRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }

}
