package eu.syrelio.api.model.order;

/** A notice shown with the product; level is "INFO", "WARN" or "ERROR". */
public class OptionInfoBox extends ProductOption<Object> {
    private String level;
    private String text;
    private String icon;

    public String getLevel() {
        return level;
    }

    public String getText() {
        return text;
    }

    public String getIcon() {
        return icon;
    }
}
