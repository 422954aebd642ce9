package eu.syrelio.api.model.user;

/**
 * The social login account kept with the user: its id and provider type.
 */
public class SocialMediaAccountData {
    private String id;
    private String type;

    public SocialMediaAccountData(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
