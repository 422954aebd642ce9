package eu.syrelio.api.model.order;

import java.util.Objects;

/**
 * Base of the values chosen for product options: the option's id and type, and in each subclass
 * the value. Written and read through RuntimeTypeAdapterFactory, which labels each value with its
 * subclass.
 */
public abstract class OptionValue {
    private String id;
    private String type;

    protected OptionValue(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    /** The value itself, for equals. */
    abstract Object value();

    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) return false;
        OptionValue other = (OptionValue) o;
        return Objects.equals(id, other.id) && Objects.equals(type, other.type) && Objects.equals(value(), other.value());
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, type, value());
    }
}
