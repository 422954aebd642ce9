/*
 * Yes/no option; its value is the preset checked state, read through getDefaultChecked.
 */
package eu.syrelio.api.model.order;

/** A yes/no option. */
public class OptionCheckbox extends ProductOption<Boolean> {

    public Boolean getDefaultChecked() {
        return value();
    }
}
