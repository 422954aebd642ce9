// Stand-in for NexusDialog (com.github.dkharrat.nexusdialog, open source but not served): a field that
// opens a searchable list of the items from its data source. The value is the position of the
// chosen item counted from 1, null while nothing is chosen.
package com.github.dkharrat.nexusdialog.controllers;

import android.app.AlertDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SearchableSelectionController extends LabeledFieldController {
    public interface SelectionDataSource {
        List<String> getItems();
    }

    private final String placeholder;
    private final SelectionDataSource dataSource;
    private TextView selectionView;

    public SearchableSelectionController(Context context, String name, String labelText, boolean isRequired,
                                         String placeholder, SelectionDataSource dataSource) {
        super(context, name, labelText, isRequired);
        this.placeholder = placeholder;
        this.dataSource = dataSource;
    }

    @Override
    protected View createFieldView() {
        selectionView = new TextView(getContext());
        selectionView.setHint(placeholder);
        selectionView.setOnClickListener(v -> showSearch());
        refresh();
        return selectionView;
    }

    private void showSearch() {
        final List<String> items = dataSource.getItems();
        final List<Integer> shown = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        final EditText search = new EditText(getContext());
        search.setHint(placeholder);
        ListView list = new ListView(getContext());
        list.setAdapter(adapter);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(search);
        layout.addView(list);
        Runnable filter = () -> {
            String query = search.getText().toString().toLowerCase(Locale.getDefault());
            shown.clear();
            adapter.clear();
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).toLowerCase(Locale.getDefault()).contains(query)) {
                    shown.add(i);
                    adapter.add(items.get(i));
                }
            }
        };
        filter.run();
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                filter.run();
            }
        });
        final AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setTitle(getLabel())
                .setView(layout)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        list.setOnItemClickListener((parent, view, position, id) -> {
            getModel().setValue(getName(), shown.get(position) + 1);
            refresh();
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void refresh() {
        if (selectionView == null) {
            return;
        }
        Object value = getModel().getValue(getName());
        List<String> items = dataSource.getItems();
        if (value instanceof Integer && (Integer) value > 0 && (Integer) value <= items.size()) {
            selectionView.setText(items.get((Integer) value - 1));
        } else {
            selectionView.setText(null);
        }
    }
}
