package eu.syrelio.api.model.order;

/** Shows a price (e.g. a surcharge) in the given currency code. */
public class OptionPriceInfo extends ProductOption<Object> {
    private double price;
    private String currency;

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }
}
