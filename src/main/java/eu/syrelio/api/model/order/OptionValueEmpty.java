package eu.syrelio.api.model.order;

/** An option the user cleared: it is sent without a value, so no default applies. */
public class OptionValueEmpty extends OptionValue {

    public OptionValueEmpty(String id, String type) {
        super(id, type);
    }

    @Override
    Object value() {
        return null;
    }
}
