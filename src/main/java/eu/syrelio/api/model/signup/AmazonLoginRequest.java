package eu.syrelio.api.model.signup;

/**
 * Login with an Amazon account: the account id and access token the Amazon login gave, and its e-mail.
 */
public class AmazonLoginRequest {
    private final String userId;
    private final String accessToken;
    private final String email;

    public AmazonLoginRequest(String userId, String accessToken, String email) {
        this.userId = userId;
        this.accessToken = accessToken;
        this.email = email;
    }
}
