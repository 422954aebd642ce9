// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a titled
// group of form elements; element names must be unique within the section.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.github.dkharrat.nexusdialog.FormElementController;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FormSectionController extends FormElementController {
    private final String title;
    private final List<FormElementController> elements = new ArrayList<>();

    public FormSectionController(Context context, String name, String title) {
        super(context, name);
        this.title = title;
    }

    public FormSectionController(Context context) {
        this(context, UUID.randomUUID().toString(), null);
    }

    public void addElement(FormElementController element) {
        if (getElement(element.getName()) != null) {
            throw new IllegalArgumentException("Element with name '" + element.getName() + "' already exists");
        }
        element.setModel(getModel());
        elements.add(element);
    }

    public FormElementController getElement(String name) {
        for (FormElementController element : elements) {
            if (element.getName() != null && element.getName().equals(name)) {
                return element;
            }
        }
        return null;
    }

    public List<FormElementController> getElements() {
        return elements;
    }

    @Override
    protected View createView() {
        TextView titleView = new TextView(getContext());
        titleView.setText(title);
        titleView.setVisibility(title == null || title.isEmpty() ? View.GONE : View.VISIBLE);
        return titleView;
    }

    @Override
    public void refresh() {
    }

    @Override
    public void setError(String message) {
    }
}
