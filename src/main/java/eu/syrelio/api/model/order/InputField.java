package eu.syrelio.api.model.order;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One field of a form the backend defines (payment method data, coupon codes, order options).
 */
public class InputField implements Serializable {
    private String id;
    private FieldType type;
    private String title;
    private String hint;
    private boolean required;
    private boolean visible = true;
    private String defaultValue;
    private String defaultText;
    private int min;
    private int max;
    private int maxLength;
    private int numberLength;
    private List<InputFieldChoice> choices;

    public String getId() {
        return id;
    }

    /** The key the value is sent under; the same value as getId(). */
    public String getKey() {
        return id;
    }

    /** The same value as getId(). */
    public String getName() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /** The label shown for the field; the same value as getTitle(). */
    public String getDisplayName() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isVisible() {
        return visible;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    /** The prefilled value; the same value as getDefaultValue(). */
    public String getValue() {
        return defaultValue;
    }

    /** The prefilled value; the same value as getDefaultValue(). */
    public String getInitialValue() {
        return defaultValue;
    }

    public String getDefaultText() {
        return defaultText;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getMaxLength() {
        return maxLength;
    }

    /** The maximum length; the same value as getMaxLength(). */
    public int getMaxChars() {
        return maxLength;
    }

    public int getNumberLength() {
        return numberLength;
    }

    public List<InputFieldChoice> getChoices() {
        return choices;
    }

    /** The labels of the choices, in order. */
    public List<String> getChoiceLabels() {
        List<String> labels = new ArrayList<>();
        if (choices != null) {
            for (InputFieldChoice choice : choices) {
                labels.add(choice.getLabel());
            }
        }
        return labels;
    }

    public boolean isText() {
        return type == FieldType.TEXT;
    }

    /** A single-line text field; the same as isText(). */
    public boolean isPlainText() {
        return type == FieldType.TEXT;
    }

    public boolean isMultiline() {
        return type == FieldType.MULTILINE;
    }

    public boolean isNumber() {
        return type == FieldType.NUMBER;
    }

    public boolean isPhone() {
        return type == FieldType.PHONE;
    }

    /** The same as isPhone(). */
    public boolean isPhoneNumber() {
        return type == FieldType.PHONE;
    }

    /** Any field typed in as text: plain, multi-line, number or phone. */
    public boolean isTextField() {
        return isText() || isMultiline() || isNumber() || isPhone();
    }

    public boolean isCheckbox() {
        return type == FieldType.CHECKBOX;
    }

    public boolean isSelection() {
        return type == FieldType.SELECTION;
    }

    public boolean isDropdown() {
        return type == FieldType.DROPDOWN;
    }

    public boolean isSearchableSelection() {
        return type == FieldType.SEARCHABLE_SELECTION;
    }

    public boolean isDate() {
        return type == FieldType.DATE;
    }

    public boolean isTime() {
        return type == FieldType.TIME;
    }

    public boolean isCostCenter() {
        return type == FieldType.COST_CENTER;
    }

    public boolean isSection() {
        return type == FieldType.SECTION;
    }
}
