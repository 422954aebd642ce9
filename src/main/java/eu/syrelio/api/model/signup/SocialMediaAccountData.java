package eu.syrelio.api.model.signup;

import java.io.Serializable;

/**
 * A social login account of a user as the account API sends it.
 */
public class SocialMediaAccountData implements Serializable {
    private String id;
    private String type;
    private String token;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

}
