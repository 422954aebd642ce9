/*
 * Holds a billing address as eight strings: company name, first and last name, street, house
 * number, zip code, city and country. The no-argument constructor leaves all of them null, and the
 * other fills every field at once. Values are read back only through getters, because the class
 * has no setters.
 */
package eu.syrelio.api.model.user;

/**
 * The billing address of a user.
 */
public class PaymentAddress {
    private String companyName;
    private String firstName;
    private String lastName;
    private String street;
    private String houseNumber;
    private String city;
    private String zipCode;
    /** ISO 3166 country code. */
    private String country;

    public PaymentAddress() {
    }

    /**
     * The arguments come in the order street, house number, zip code, city, while the fields list
     * city before zip code. Both are Strings, so swapping them still compiles and puts each value
     * in the other field.
     */
    public PaymentAddress(String companyName, String firstName, String lastName, String street,
                          String houseNumber, String zipCode, String city, String country) {
        this.companyName = companyName;
        this.firstName = firstName;
        this.lastName = lastName;
        this.street = street;
        this.houseNumber = houseNumber;
        this.zipCode = zipCode;
        this.city = city;
        this.country = country;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getCountry() {
        return country;
    }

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
