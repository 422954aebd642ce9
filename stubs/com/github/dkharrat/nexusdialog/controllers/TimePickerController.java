// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a time field
// that opens a time picker. The value is a Date, shown in the given format.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.TimePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimePickerController extends LabeledFieldController {
    private final SimpleDateFormat displayFormat;
    private final boolean is24HourView;
    private TextView timeView;

    public TimePickerController(Context context, String name, String labelText, boolean isRequired,
                                SimpleDateFormat displayFormat, boolean is24HourView) {
        super(context, name, labelText, isRequired);
        this.displayFormat = displayFormat;
        this.is24HourView = is24HourView;
    }

    @Override
    protected View createFieldView() {
        timeView = new TextView(getContext());
        timeView.setOnClickListener(v -> {
            final Calendar calendar = Calendar.getInstance();
            Object value = getModel().getValue(getName());
            if (value instanceof Date) {
                calendar.setTime((Date) value);
            }
            new TimePickerDialog(getContext(), (picker, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                getModel().setValue(getName(), calendar.getTime());
                refresh();
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24HourView).show();
        });
        refresh();
        return timeView;
    }

    @Override
    public void refresh() {
        if (timeView == null) {
            return;
        }
        Object value = getModel().getValue(getName());
        timeView.setText(value instanceof Date ? displayFormat.format((Date) value) : null);
    }
}
