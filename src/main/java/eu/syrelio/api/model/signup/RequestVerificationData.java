package eu.syrelio.api.model.signup;

/**
 * Asks the backend to send a verification code, e.g. type "TELEFONNUMMER_VERIFIZIERUNG" over
 * channel "SMS".
 */
public class RequestVerificationData {
    private String type;
    private String channel;

    public void setType(String type) {
        this.type = type;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
