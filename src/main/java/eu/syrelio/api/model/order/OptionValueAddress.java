package eu.syrelio.api.model.order;

/** An address or station chosen for an address option (A-ADR, Z-ADR, A-HST, Z-HST). */
public class OptionValueAddress extends OptionValue {
    private Address address;

    public OptionValueAddress(String id, Address address, String type) {
        super(id, type);
        this.address = address;
    }

    public OptionValueAddress(String id, Address address) {
        this(id, address, null);
    }

    public Address getAddress() {
        return address;
    }

    @Override
    Object value() {
        return address;
    }
}
