// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a field shown
// as a label, the input view and an error line below it, with validators for its value.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.validations.InputValidator;
import com.github.dkharrat.nexusdialog.validations.RequiredFieldValidator;
import com.github.dkharrat.nexusdialog.validations.ValidationError;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class LabeledFieldController extends FormElementController {
    private final String labelText;
    private final Set<InputValidator> validators;
    private View fieldView;
    private TextView errorView;

    public LabeledFieldController(Context context, String name, String labelText, Set<InputValidator> validators) {
        super(context, name);
        this.labelText = labelText;
        this.validators = validators == null ? new HashSet<>() : validators;
    }

    public LabeledFieldController(Context context, String name, String labelText, boolean isRequired) {
        this(context, name, labelText, requiredValidators(isRequired));
    }

    private static Set<InputValidator> requiredValidators(boolean isRequired) {
        Set<InputValidator> validators = new HashSet<>();
        if (isRequired) {
            validators.add(new RequiredFieldValidator());
        }
        return validators;
    }

    public String getLabel() {
        return labelText;
    }

    public List<ValidationError> validateInput() {
        List<ValidationError> errors = new ArrayList<>();
        Object value = getModel().getValue(getName());
        for (InputValidator validator : validators) {
            ValidationError error = validator.validate(value, getName(), labelText);
            if (error != null) {
                errors.add(error);
            }
        }
        return errors;
    }

    protected abstract View createFieldView();

    public View getFieldView() {
        if (fieldView == null) {
            fieldView = createFieldView();
        }
        return fieldView;
    }

    @Override
    protected View createView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView label = new TextView(getContext());
        label.setText(labelText);
        label.setVisibility(labelText == null || labelText.isEmpty() ? View.GONE : View.VISIBLE);
        layout.addView(label);
        layout.addView(getFieldView(), new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        errorView = new TextView(getContext());
        errorView.setTextColor(0xFFD32F2F);
        errorView.setVisibility(View.GONE);
        layout.addView(errorView);
        return layout;
    }

    @Override
    public void setError(String message) {
        getView();
        if (message == null) {
            errorView.setText(null);
            errorView.setVisibility(View.GONE);
        } else {
            errorView.setText(message);
            errorView.setVisibility(View.VISIBLE);
        }
    }
}
