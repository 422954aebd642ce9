package eu.syrelio.api.model.order;

import java.util.List;

/** An order to be placed (or a product's settings to be saved): the product and its option values. */
public class NewOrder {
    private String productId;
    private List<OptionValue> options;
    private String attributionToken;

    public NewOrder(String productId, List<OptionValue> options) {
        this(productId, options, null);
    }

    public NewOrder(String productId, List<OptionValue> options, String attributionToken) {
        this.productId = productId;
        this.options = options;
        this.attributionToken = attributionToken;
    }
}
