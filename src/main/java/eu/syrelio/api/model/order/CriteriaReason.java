package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * A reason the user can pick when cancelling an order.
 */
public class CriteriaReason implements Serializable {
    private String id;
    private String title;
    private boolean descriptionRequired;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** Whether the user is asked for a free-text description with this reason. */
    public boolean hasDescription() {
        return descriptionRequired;
    }

}
