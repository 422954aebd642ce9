/*
 * Multi-select result: the chosen ids, sent under the option's id and type.
 */
package eu.syrelio.api.model.order;

import java.util.List;

/** The ids chosen in a multi-select list. */
public class OptionValueStringList extends OptionValue {
    private List<String> value;

    public OptionValueStringList(String id, String type, List<String> value) {
        super(id, type);
        this.value = value;
    }

    public List<String> getValue() {
        return value;
    }

    /**
     * The list is compared as a whole, so the same ids in another order make a different value.
     */
    @Override
    Object value() {
        return value;
    }
}
