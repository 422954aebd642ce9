package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** How the user wants to be told about the order (items); the value is the chosen item's id. */
public class OptionNotification extends ProductOption<String> {
    private List<OptionChoice> items;

    public List<OptionChoice> getItems() {
        return items != null ? items : Collections.<OptionChoice>emptyList();
    }

    public String getDefaultValue() {
        return value();
    }
}
