/*
 * Holds one choice's label, value and preselected flag; InputField.getChoiceLabels reads the
 * labels in list order.
 */
package eu.syrelio.api.model.order;

/**
 * One choice of a selection input field.
 */
public class InputFieldChoice implements java.io.Serializable {
    private String label;
    private String value;
    private boolean selected;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }

}
