/*
 * Turns each visible InputField model into an EditText configured for the field's kind, then
 * passes the model and view to the InputViewListener given to the constructor. renderInputField is
 * the entry point and skips invisible fields. createEditText builds the view and always finishes
 * with the listener callback. Views are created with the stored Context and are not kept by this
 * class.
 */
package eu.syrelio.features.order.input;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;

import eu.syrelio.api.model.order.InputField;

public class InputFieldViewFactory implements InputFieldListener
{
    private InputViewListener listener;
    private Context context;

    public InputFieldViewFactory(InputViewListener listener,
                                 Context context)
    {
        this.listener = listener;
        this.context = context;
    }

    /**
     * Creates an EditText with the provided {@link InputField} attributes.
     *
     * @param inputField The field object, given by the API.
     */
    private void createEditText(InputField inputField)
    {
        EditText editText = new EditText(context);

        // Value and hint are applied only when non-empty, so a null or empty string leaves the
        // EditText's own default in place.
        if (!TextUtils.isEmpty(inputField.getValue())) {
            editText.setText(inputField.getValue());
        }

        if (!TextUtils.isEmpty(inputField.getHint())) {
            editText.setHint(inputField.getHint());
        }

        // The kind checks form one else-if chain in a fixed order, so only the first matching flag
        // counts: a field marked as both phone and number is set up as a phone field. A field that
        // matches none keeps the EditText defaults, with no change to the input type and no length
        // filter.
        if (inputField.isPhoneNumber()) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
            editText.setMaxLines(1);
            editText.setFilters(
                    new InputFilter[]{
                            new InputFilter
                                    .LengthFilter(inputField.getMaxLength())
                    }
            );
        }
        else if (inputField.isNumber()) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
            editText.setMaxLines(1);

            // Limit the length only if the provided length is
            // greater than zero. (This means we have a valid value.)
            if (inputField.getNumberLength() > 0) {
                editText.setFilters(
                        new InputFilter[]{
                                new InputFilter
                                        .LengthFilter(inputField.getNumberLength())
                        }
                );
            }
        }
        else if (inputField.isText()) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
            editText.setMaxLines(1);
            editText.setFilters(
                    new InputFilter[]{
                            new InputFilter
                                    .LengthFilter(inputField.getMaxLength())
                    }
            );
        }
        else if (inputField.isMultiline()) {
            // Unlike the other branches, this one sets no max-lines limit, so the field can grow
            // to several lines.
            editText.setInputType(InputType.TYPE_CLASS_TEXT |
                    InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            editText.setFilters(
                    new InputFilter[]{
                            new InputFilter
                                    .LengthFilter(inputField.getMaxLength())
                    }
            );
        }

        listener.onInputViewCreated(inputField, editText);
    }

    @Override
    public void renderInputField(InputField inputField)
    {
        // If this field should be visible.
        if (inputField.isVisible()) {
            createEditText(inputField);
        }
    }
}
