package eu.syrelio.api.model.order;

/**
 * The start (A-HST) or destination (Z-HST) station (taxi stand) of a product; a fixed station
 * cannot be changed.
 */
public class OptionStation extends ProductOption<Address> {
    private boolean fixed;

    public Address getAddress() {
        return value();
    }

    public boolean isFixed() {
        return fixed;
    }
}
