package eu.syrelio.api.model.payment;

import java.io.Serializable;

/**
 * Where and how a payment method type is registered: the web form URLs for web payments and the
 * Braintree environment for card payments.
 */
public class Merchant implements Serializable {
    private Url primaryUrl;
    private Url secondaryUrl;
    private boolean useSecondaryUrl;
    private Environment production;
    private boolean use3dSecure;

    public Url getPrimaryUrl() {
        return primaryUrl;
    }

    public Url getSecondaryUrl() {
        return secondaryUrl;
    }

    public boolean usesSecondaryUrl() {
        return useSecondaryUrl;
    }

    public Environment getProduction() {
        return production;
    }

    public boolean isUse3dSecure() {
        return use3dSecure;
    }

    /** A web form address. */
    public static class Url implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    /** A payment provider environment with its client token. */
    public static class Environment implements Serializable {
        private String token;

        public String getToken() {
            return token;
        }
    }
}
