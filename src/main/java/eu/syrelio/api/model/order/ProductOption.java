package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * An option of a product or an order (address, date, payment, ...). The backend names the kind
 * in type; ProductOptionsAdapter reads each kind into its subclass, and a kind the app does not
 * know into this class.
 */
public class ProductOption<T> implements Serializable {
    private String id;
    private String type;
    private String name;
    private String title;
    private String description;
    private boolean enabled;
    private boolean editable;
    private boolean visible;
    private boolean mandatory;
    private boolean reloadable;
    private boolean active;
    private OptionView view;
    private T value;

    public String getId() {
        return id;
    }

    public String id() {
        return id;
    }

    /** The id, under the name the draft code keys its selections by. */
    public String getKey() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String label() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String name() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getEditable() {
        return editable;
    }

    public boolean getVisible() {
        return visible;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean getRequired() {
        return mandatory;
    }

    public boolean getMandatory() {
        return mandatory;
    }

    /** A change of this option's value changes the product (price, other options): reload it. */
    public boolean getReloadable() {
        return reloadable;
    }

    public boolean isActive() {
        return active;
    }

    public OptionView getView() {
        return view;
    }

    public T getValue() {
        return value;
    }

    public T value() {
        return value;
    }
}
