// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): the base of
// every form element: it has a name, reads and writes the form model, and creates its view once.
package com.github.dkharrat.nexusdialog;

import android.content.Context;
import android.view.View;

public abstract class FormElementController {
    private final Context context;
    private final String name;
    private FormModel model;
    private View view;

    protected FormElementController(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Context getContext() {
        return context;
    }

    public String getName() {
        return name;
    }

    public void setModel(FormModel model) {
        this.model = model;
    }

    public FormModel getModel() {
        return model;
    }

    public View getView() {
        if (view == null) {
            view = createView();
        }
        return view;
    }

    protected abstract View createView();

    public abstract void refresh();

    public abstract void setError(String message);
}
