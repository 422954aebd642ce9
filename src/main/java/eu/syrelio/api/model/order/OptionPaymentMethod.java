/*
 * A payment method's id, name, icon and image, set only by parsing and exposed read-only.
 */
package eu.syrelio.api.model.order;

import java.io.Serializable;

/** A payment method that a payment option offers. */
public class OptionPaymentMethod implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String image;

    public String getId() {
        return id;
    }

    /**
     * getId, id and getKey all return the same id field, so callers can use any of the three
     * names.
     */
    public String id() {
        return id;
    }

    public String getKey() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }
}
