package eu.syrelio.api.model.order;

/**
 * The start (A-ADR) or destination (Z-ADR) address of a product; when selected, the product
 * fixes it and the user cannot choose another.
 */
public class OptionAddress extends ProductOption<Address> {
    private boolean selected;

    public Address getAddress() {
        return value();
    }

    /** The address the product proposes, the option's value. */
    public Address getDefaultValue() {
        return value();
    }

    public boolean isSelected() {
        return selected;
    }
}
