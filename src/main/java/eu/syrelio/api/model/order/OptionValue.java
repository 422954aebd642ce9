package eu.syrelio.api.model.order;

/**
 * Base of the values chosen for product options; each subclass is written with its own fields.
 */
public abstract class OptionValue {
    private String optionId;

    protected OptionValue(String optionId) {
        this.optionId = optionId;
    }

    public String getOptionId() {
        return optionId;
    }
}
