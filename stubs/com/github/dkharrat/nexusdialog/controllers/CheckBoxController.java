// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): one check box
// per item. The value is the set of checked items: their indices, or the item texts when
// useItemsAsValues is set.
package com.github.dkharrat.nexusdialog.controllers;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CheckBoxController extends LabeledFieldController {
    private final List<String> items;
    private final boolean useItemsAsValues;
    private LinearLayout boxes;

    public CheckBoxController(Context context, String name, String labelText, boolean isRequired,
                              List<String> items, boolean useItemsAsValues) {
        super(context, name, labelText, isRequired);
        this.items = items;
        this.useItemsAsValues = useItemsAsValues;
    }

    private Object valueOf(int index) {
        return useItemsAsValues ? items.get(index) : (Object) index;
    }

    @Override
    protected View createFieldView() {
        boxes = new LinearLayout(getContext());
        boxes.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(items.get(i));
            box.setChecked(checkedValues().contains(valueOf(i)));
            box.setOnCheckedChangeListener((button, checked) -> {
                Set<Object> values = new HashSet<>(checkedValues());
                if (checked) {
                    values.add(valueOf(index));
                } else {
                    values.remove(valueOf(index));
                }
                getModel().setValue(getName(), values);
            });
            boxes.addView(box);
        }
        return boxes;
    }

    private Set<?> checkedValues() {
        Object value = getModel().getValue(getName());
        return value instanceof Set ? (Set<?>) value : new HashSet<>();
    }

    @Override
    public void refresh() {
        if (boxes == null) {
            return;
        }
        Set<?> checked = checkedValues();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            ((CheckBox) boxes.getChildAt(i)).setChecked(checked.contains(valueOf(i)));
        }
    }
}
