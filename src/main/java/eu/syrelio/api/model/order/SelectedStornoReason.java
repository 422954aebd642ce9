package eu.syrelio.api.model.order;

/**
 * The cancellation reason chosen by the user, sent with the cancellation.
 */
public class SelectedStornoReason {
    private String id;
    private String description;

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
