package eu.syrelio.api.model.user;

/**
 * The billing address of a user.
 */
public class PaymentAddress {
    private String street;
    private String city;
    private String zipCode;

    public String getStreet() {
        return street;
    }

    public String getCity() {
        return city;
    }

    public String getZipCode() {
        return zipCode;
    }
}
