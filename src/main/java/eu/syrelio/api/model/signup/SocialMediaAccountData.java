package eu.syrelio.api.model.signup;

import java.io.Serializable;

/**
 * A social login account of a user as the account API sends it.
 */
public class SocialMediaAccountData implements Serializable {
    private String id;
    private String type;
    private String token;
    /** The payment method that the social login added as well (Amazon Pay), or null. */
    private String paymentId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }

    public String getType() {
        return type;
    }

    public String getToken() {
        return token;
    }

}
