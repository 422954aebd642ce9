package eu.syrelio.features.menu.bookmarks.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import eu.syrelio.api.model.BookmarkCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bookmark categories by name and reports the one picked. The categories and the
 * listener are kept in fields only, so they must be set before the dialog is shown.
 */
public class BookmarkCategoryDialog extends AppCompatDialogFragment {

    private List<BookmarkCategory> categories = new ArrayList<>();
    private OnCategorySelectedListener listener;

    public static BookmarkCategoryDialog newInstance() {
        return new BookmarkCategoryDialog();
    }

    public void setCategories(List<BookmarkCategory> categories) {
        this.categories = categories;
    }

    public void setListener(OnCategorySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[categories.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = categories.get(i).getName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setItems(names, (dialog, which) -> {
            if (listener != null) {
                listener.onCategorySelected(categories.get(which));
            }
        });
        return builder.create();
    }

    public interface OnCategorySelectedListener {
        void onCategorySelected(BookmarkCategory category);
    }
}
