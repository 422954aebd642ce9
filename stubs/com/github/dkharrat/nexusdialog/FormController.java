// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): holds the
// sections of a form and its model, lays the elements out in a container, and validates the
// values against each field's validators.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.controllers.LabeledFieldController;
import com.github.dkharrat.nexusdialog.validations.ValidationError;

import java.util.ArrayList;
import java.util.List;

public class FormController {
    private final Context context;
    private final FormModel model = new MapFormModel();
    private final List<FormSectionController> sections = new ArrayList<>();

    public FormController(Context context) {
        this.context = context;
    }

    public static int generateViewId() {
        return View.generateViewId();
    }

    public FormModel getModel() {
        return model;
    }

    public List<FormSectionController> getSections() {
        return sections;
    }

    public void addSection(FormSectionController section) {
        section.setModel(model);
        for (FormElementController element : section.getElements()) {
            element.setModel(model);
        }
        sections.add(section);
    }

    private FormElementController getElement(String name) {
        for (FormSectionController section : sections) {
            if (name != null && name.equals(section.getName())) {
                return section;
            }
            FormElementController element = section.getElement(name);
            if (element != null) {
                return element;
            }
        }
        return null;
    }

    public List<ValidationError> validateInput() {
        List<ValidationError> errors = new ArrayList<>();
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                if (element instanceof LabeledFieldController) {
                    errors.addAll(((LabeledFieldController) element).validateInput());
                }
            }
        }
        return errors;
    }

    public boolean isValidInput() {
        return validateInput().isEmpty();
    }

    public void showValidationErrors() {
        resetValidationErrors();
        for (ValidationError error : validateInput()) {
            FormElementController element = getElement(error.getFieldName());
            if (element != null) {
                element.setError(error.getMessage(context.getResources()));
            }
        }
    }

    public void resetValidationErrors() {
        for (FormSectionController section : sections) {
            for (FormElementController element : section.getElements()) {
                element.setError(null);
            }
        }
    }

    public void recreateViews(ViewGroup containerView) {
        containerView.removeAllViews();
        for (FormSectionController section : sections) {
            section.setModel(model);
            addDetached(containerView, section.getView());
            for (FormElementController element : section.getElements()) {
                element.setModel(model);
                addDetached(containerView, element.getView());
            }
        }
    }

    private static void addDetached(ViewGroup containerView, View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        containerView.addView(view);
    }
}
