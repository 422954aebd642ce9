package eu.syrelio.api.model.order;

/** A text, list choice, notification or payment method id. */
public class OptionValueString extends OptionValue {
    private String value;

    public OptionValueString(String id, String type, String value) {
        super(id, type);
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    Object value() {
        return value;
    }
}
