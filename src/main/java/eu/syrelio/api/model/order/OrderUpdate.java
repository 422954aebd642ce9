package eu.syrelio.api.model.order;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A change to an order: values for its options, sent against the order's status version.
 */
public class OrderUpdate<T> {
    private List<Value> values;
    private transient Class<T> valueType;

    public OrderUpdate(List<Value> values, Class<T> valueType) {
        this.values = values;
        this.valueType = valueType;
    }

    /** An update that sets the option optionId to data. */
    public static <T> OrderUpdate<T> create(String optionId, T data, Class<T> valueType) {
        return new OrderUpdate<>(Collections.singletonList(new Value(optionId, data)), valueType);
    }

    /** An update that sets the option optionId to a list of values of valueType (e.g. ratings). */
    public static <T> OrderUpdate<T> create(String optionId, Collection<T> data, Class<T> valueType) {
        return new OrderUpdate<>(Collections.singletonList(new Value(optionId, data)), valueType);
    }

    /** The value for one option of an order. */
    public static class Value {
        private String optionId;
        private Object value;

        public Value(String optionId, Object value) {
            this.optionId = optionId;
            this.value = value;
        }
    }
}
