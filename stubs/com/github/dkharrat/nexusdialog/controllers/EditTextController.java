// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a text field;
// every change of the text is written to the form model.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;

import java.util.Set;

public class EditTextController extends LabeledFieldController {
    private final int editTextId = FormController.generateViewId();
    private final String placeholder;
    private final int inputType;

    public EditTextController(Context context, String name, String labelText, String placeholder,
                              Set<InputValidator> validators, int inputType) {
        super(context, name, labelText, validators);
        this.placeholder = placeholder;
        this.inputType = inputType;
    }

    public EditTextController(Context context, String name, String labelText, String placeholder, boolean isRequired) {
        super(context, name, labelText, isRequired);
        this.placeholder = placeholder;
        this.inputType = InputType.TYPE_CLASS_TEXT;
    }

    public int getInputType() {
        return inputType;
    }

    public boolean isMultiLine() {
        return (inputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0;
    }

    public EditText getEditText() {
        return (EditText) getView().findViewById(editTextId);
    }

    @Override
    protected View createFieldView() {
        final EditText editText = new EditText(getContext());
        editText.setId(editTextId);
        editText.setSingleLine(!isMultiLine());
        if (placeholder != null) {
            editText.setHint(placeholder);
        }
        editText.setInputType(inputType);
        refresh(editText);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                getModel().setValue(getName(), editText.getText().toString());
            }
        });
        return editText;
    }

    private void refresh(EditText editText) {
        Object value = getModel().getValue(getName());
        String text = value == null ? "" : value.toString();
        if (!text.equals(editText.getText().toString())) {
            editText.setText(text);
        }
    }

    @Override
    public void refresh() {
        refresh(getEditText());
    }
}
