// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a drop-down
// list whose first entry is the prompt. The value is null while the prompt is shown, otherwise
// the position of the chosen item counted from 1 (the prompt being 0), or the item text when
// useItemsAsValues is set.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

public class SelectionController extends LabeledFieldController {
    private final String prompt;
    private final List<String> items;
    private final boolean useItemsAsValues;
    private Spinner spinner;

    public SelectionController(Context context, String name, String labelText, boolean isRequired,
                               String prompt, List<String> items, boolean useItemsAsValues) {
        super(context, name, labelText, isRequired);
        this.prompt = prompt;
        this.items = items;
        this.useItemsAsValues = useItemsAsValues;
    }

    @Override
    protected View createFieldView() {
        spinner = new Spinner(getContext(), Spinner.MODE_DROPDOWN);
        List<String> entries = new ArrayList<>();
        entries.add(prompt == null ? "" : prompt);
        entries.addAll(items);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, entries);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        refresh();
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Object value;
                if (position == 0) {
                    value = null;
                } else if (useItemsAsValues) {
                    value = items.get(position - 1);
                } else {
                    value = position;
                }
                getModel().setValue(getName(), value);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }

    @Override
    public void refresh() {
        if (spinner == null) {
            return;
        }
        Object value = getModel().getValue(getName());
        int position = 0;
        if (value instanceof Integer && (Integer) value > 0 && (Integer) value <= items.size()) {
            position = (Integer) value;
        } else if (useItemsAsValues && value != null && items.contains(value)) {
            position = items.indexOf(value) + 1;
        }
        spinner.setSelection(position);
    }
}
