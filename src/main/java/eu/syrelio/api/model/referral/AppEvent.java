package eu.syrelio.api.model.referral;

/**
 * An app start through a referral or deep link, reported to the backend.
 */
public class AppEvent {
    private ReferralType type;
    private String appId;
    private String uri;

    public AppEvent(ReferralType type, String appId, String uri) {
        this.type = type;
        this.appId = appId;
        this.uri = uri;
    }

    @Override
    public String toString() {
        return "AppEvent{type=" + type + ", appId=" + appId + ", uri=" + uri + "}";
    }
}
