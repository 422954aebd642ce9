package eu.syrelio.api.model.order;

import java.io.Serializable;

/** One entry that a list or notification option offers. */
public class OptionChoice implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
