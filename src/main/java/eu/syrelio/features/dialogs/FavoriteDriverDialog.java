/*
 * Builds and shows an alert dialog with one text field for naming a favorite driver. It uses add
 * mode when no current name is given and edit mode otherwise. The typed text reaches the callback
 * only when the positive button is pressed.
 */
package eu.syrelio.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.extensions.DialogExtensionsKtKt;

public class FavoriteDriverDialog {
   public static void showNewFavoriteDialog(Context context, String driverName, FavoriteDriverDialog.FavoriteNameCallback callback) {
      // Passing null as currentName selects add mode.
      showFavoriteDialog(context, driverName, (String)null, callback);
   }

   public static void showFavoriteDialog(Context context, String driverName, String currentName, FavoriteDriverDialog.FavoriteNameCallback callback) {
      View view = LayoutInflater.from(context).inflate(R.layout.dialog_edittext, null);
      EditText nameInput = (EditText)view.findViewById(R.id.etLabel);
      TextView titleView = (TextView)view.findViewById(R.id.tvTitle);
      boolean isEdit;
      // Edit mode needs a non-empty current name; both null and "" mean add mode.
      if (currentName != null && !currentName.isEmpty()) {
         isEdit = true;
      } else {
         isEdit = false;
      }

      // In add mode the name is null, so the field starts empty.
      nameInput.setText(currentName);
      Dialog dialog;
      if (isEdit) {
         titleView.setText(context.getString(R.string.dialog_edit_favorite_driver_text, driverName));
         nameInput.setHint(R.string.dialog_edit_favorite_driver_hint);
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(R.string.dialog_edit_favorite_driver_title);
         // Reads the text at click time, and an empty entry is still passed on as "". With a null
         // callback the input is dropped. Only a positive button exists, so closing the dialog any
         // other way calls nothing.
         builder.setPositiveButton(R.string.dialog_edit_favorite_driver_action_add, (dialogInterface, which) -> {
            String name = nameInput.getText().toString();
            if (callback != null) {
               callback.onNameEntered(name);
            }
         });
         builder.setView(view);
         dialog = builder.create();
      } else {
         titleView.setText(context.getString(R.string.dialog_add_favorite_driver_text, driverName));
         nameInput.setHint(R.string.dialog_add_favorite_driver_hint);
         AlertDialog.Builder builder = new AlertDialog.Builder(context);
         builder.setTitle(R.string.dialog_add_favorite_driver_title);
         // Same click behaviour as edit mode; only the texts and the title differ.
         builder.setPositiveButton(R.string.dialog_add_favorite_driver_action_add, (dialogInterface, which) -> {
            String name = nameInput.getText().toString();
            if (callback != null) {
               callback.onNameEntered(name);
            }
         });
         builder.setView(view);
         dialog = builder.create();
      }

      DialogExtensionsKtKt.showKeyboard(dialog, nameInput);
      dialog.show();
   }

   public interface FavoriteNameCallback {
      void onNameEntered(String name);
   }
}
