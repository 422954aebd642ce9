/*
 * Pre-order date and time, sent under the option's id and type.
 */
package eu.syrelio.api.model.order;

import org.threeten.bp.LocalDateTime;

/** A date and time (the pre-order time A-TERMIN). */
public class OptionValueLocalDateTime extends OptionValue {
    private LocalDateTime value;

    public OptionValueLocalDateTime(String id, String type, LocalDateTime value) {
        super(id, type);
        this.value = value;
    }

    public LocalDateTime getValue() {
        return value;
    }

    /**
     * getValue and getDateTime return the same field, and value() hands it to OptionValue.equals
     * and hashCode.
     */
    public LocalDateTime getDateTime() {
        return value;
    }

    @Override
    Object value() {
        return value;
    }
}
