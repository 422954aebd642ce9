package eu.syrelio.api.model.signup.password;

/**
 * Confirmation text for a requested password reset.
 */
public class PasswordResetResult {
    private String title;
    private String message;

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

}
