package eu.syrelio.api.model.order;

/**
 * A bookable product (taxi type), with the support line that serves it.
 */
public class Product {
    private String id;
    private String name;
    private String supportNumber;
    private String supportName;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** Phone number of the support line for this product, if it has its own. */
    public String getSupportNumber() {
        return supportNumber;
    }

    public String getSupportName() {
        return supportName;
    }
}
