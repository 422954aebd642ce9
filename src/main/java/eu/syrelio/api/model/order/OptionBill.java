package eu.syrelio.api.model.order;

import java.io.Serializable;

/**
 * The bill option of an order; optionName is the option id an order update refers to.
 */
public class OptionBill implements Serializable {
    private String optionName;

    public String getOptionName() {
        return optionName;
    }
}
