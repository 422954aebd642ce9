// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): the values
// of a form, by field name.
package com.github.dkharrat.nexusdialog;

public abstract class FormModel {
    protected abstract void setBackingValue(String name, Object value);

    protected abstract Object getBackingValue(String name);

    public final Object getValue(String name) {
        return getBackingValue(name);
    }

    public final void setValue(String name, Object value) {
        setBackingValue(name, value);
    }
}
