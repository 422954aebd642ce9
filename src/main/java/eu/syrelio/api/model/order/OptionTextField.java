package eu.syrelio.api.model.order;

/** A free text option, e.g. the message to the driver (A-TEXT). */
public class OptionTextField extends ProductOption<String> {
    private TextInputType inputType;

    public TextInputType getInputType() {
        return inputType;
    }

    public String getDefaultValue() {
        return value();
    }
}
