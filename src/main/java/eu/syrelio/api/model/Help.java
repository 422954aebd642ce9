package eu.syrelio.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * One help entry: a page URL and/or child entries.
 */
public class Help implements Serializable {
    private String title;
    private String url;
    private List<Help> children;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<Help> getChildren() {
        return children;
    }

}
