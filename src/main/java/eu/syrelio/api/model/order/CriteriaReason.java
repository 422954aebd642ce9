package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * A reason the user can pick when cancelling an order or giving a low rating.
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

    /** The title, under the name the rating rows read it by. */
    public String getText() {
        return title;
    }

    /** Whether the user is asked for a free-text description with this reason. */
    public boolean hasDescription() {
        return descriptionRequired;
    }

    /** A reason whose text the user writes himself (the same flag as hasDescription). */
    public boolean isFreeText() {
        return descriptionRequired;
    }

}
