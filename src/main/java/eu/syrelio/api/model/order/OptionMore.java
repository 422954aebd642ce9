package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** A group of further options, shown expanded on the confirmation screen. */
public class OptionMore extends ProductOption<Object> {
    private List<ProductOption<?>> options;

    public List<ProductOption<?>> getOptions() {
        return options != null ? options : Collections.<ProductOption<?>>emptyList();
    }
}
