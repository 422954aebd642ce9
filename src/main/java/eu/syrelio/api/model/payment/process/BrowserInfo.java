package eu.syrelio.api.model.payment.process;

/** The browser (user agent) a payment is made from, for the payment provider's checks. */
public class BrowserInfo {
    private String userAgent;

    public BrowserInfo(String userAgent) {
        this.userAgent = userAgent;
    }
}
