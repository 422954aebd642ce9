// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a date field
// that opens a date picker. The value is a Date, shown in the given format.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DatePickerController extends LabeledFieldController {
    private final SimpleDateFormat displayFormat;
    private TextView dateView;

    public DatePickerController(Context context, String name, String labelText, boolean isRequired,
                                SimpleDateFormat displayFormat) {
        super(context, name, labelText, isRequired);
        this.displayFormat = displayFormat;
    }

    @Override
    protected View createFieldView() {
        dateView = new TextView(getContext());
        dateView.setOnClickListener(v -> {
            final Calendar calendar = Calendar.getInstance();
            Object value = getModel().getValue(getName());
            if (value instanceof Date) {
                calendar.setTime((Date) value);
            }
            new DatePickerDialog(getContext(), (picker, year, month, day) -> {
                calendar.set(year, month, day);
                getModel().setValue(getName(), calendar.getTime());
                refresh();
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
        });
        refresh();
        return dateView;
    }

    @Override
    public void refresh() {
        if (dateView == null) {
            return;
        }
        Object value = getModel().getValue(getName());
        dateView.setText(value instanceof Date ? displayFormat.format((Date) value) : null);
    }
}
