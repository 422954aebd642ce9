/*
 * Checkbox value, sent under the option's id and type.
 */
package eu.syrelio.api.model.order;

/** A checkbox state. */
public class OptionValueBoolean extends OptionValue {
    private boolean value;

    public OptionValueBoolean(String id, String type, boolean value) {
        super(id, type);
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    /**
     * Boxes the primitive, so OptionValue.equals and hashCode compare it as a Boolean.
     */
    @Override
    Object value() {
        return value;
    }
}
