package eu.syrelio.api.model;

import java.io.Serializable;

/**
 * A postal code in which addresses are accepted.
 */
public class AllowedZip implements Serializable {
    private String zip;

    public String getZip() {
        return zip;
    }

}
