/*
 * Built empty by newInstance, then given its bookmark and listener through the setters before it
 * is shown; onCreateDialog reads both fields. Because they live only in fields, a dialog recreated
 * by the system has neither: the input starts empty and OK reports nothing.
 */
package eu.syrelio.features.menu.bookmarks.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.api.model.Bookmark;

/**
 * Asks for a free bookmark label, prefilled with the bookmark's current label. The text is passed
 * on as typed. The bookmark and the listener are kept in fields only.
 */
public class BookmarkLabelDialog extends AppCompatDialogFragment {

    private Bookmark bookmark;
    private OnLabelSetListener listener;

    public static BookmarkLabelDialog newInstance() {
        return new BookmarkLabelDialog();
    }

    public void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    public void setListener(OnLabelSetListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_edittext, null);
        EditText labelInput = view.findViewById(R.id.etLabel);
        // Without a bookmark the input starts empty.
        if (bookmark != null) {
            labelInput.setText(bookmark.getLabel());
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setView(view);
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            if (listener != null) {
                // The typed text is passed unchanged, so it may be empty.
                listener.onLabelSet(labelInput.getText().toString());
            }
        });
        // Cancel only closes the dialog; the listener is not called.
        builder.setNegativeButton(android.R.string.cancel, null);
        return builder.create();
    }

    public interface OnLabelSetListener {
        void onLabelSet(String label);
    }
}
