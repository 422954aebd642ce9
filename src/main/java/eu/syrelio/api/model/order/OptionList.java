package eu.syrelio.api.model.order;

import java.util.Collections;
import java.util.List;

/** A choice of one (or, with multiSelect, several) of its choices; the value holds their ids. */
public class OptionList extends ProductOption<List<String>> {
    private List<OptionChoice> choices;
    private boolean multiSelect;

    public List<OptionChoice> getChoices() {
        return choices != null ? choices : Collections.<OptionChoice>emptyList();
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public List<String> getDefaultValue() {
        return value() != null ? value() : Collections.<String>emptyList();
    }
}
