/*
 * Builds a two-button alert that asks whether changed data should be saved, and passes the user's
 * choice to a ChangedDataListener. The listener is held in a plain field set through setListener
 * and is checked at click time.
 */
package eu.syrelio.features.profile.overview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.app.AlertDialog;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class ChangedDataDialogFragment extends AppCompatDialogFragment {

  /**
   * The arguments bundle is empty, since the dialog's title and message come from fixed string
   * resources.
   */
  public static ChangedDataDialogFragment newInstance() {
    Bundle args = new Bundle();
    ChangedDataDialogFragment fragment = new ChangedDataDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Stays null until setListener is called.
   */
  private ChangedDataListener listener;

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setTitle(R.string.dialog_changed_data_title);
    builder.setMessage(R.string.dialog_changed_data_text);
    builder.setNegativeButton(R.string.dialog_changed_action_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // With no listener set, the button press only closes the dialog and nothing is reported.
        if (listener != null) {
          listener.onCancel();
        }
      }
    });
    builder.setPositiveButton(R.string.action_save, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
          listener.onSave();
        }
      }
    });
    return builder.create();
  }

  public interface ChangedDataListener {

    void onSave();

    void onCancel();
  }

  public void setListener(ChangedDataListener listener) {
    this.listener = listener;
  }
}
