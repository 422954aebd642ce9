package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** A line of product information with its icons. */
public class ProductInfo {
    private String text;
    private List<String> icons;

    public String getText() {
        return text;
    }

    public List<String> getIcons() {
        return icons != null ? icons : Collections.<String>emptyList();
    }
}
