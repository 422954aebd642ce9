package eu.syrelio.features.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import eu.syrelio.api.model.dialog.DialogData;

/**
 * Hosts a server dialog of the action kind on its own; the screen closes with the dialog.
 */
public class ActionDialogActivity extends AppCompatActivity implements TaxiDialogFragment.DismissListener {

   public static void start(Context context, DialogData data) {
      Intent intent = new Intent(context, ActionDialogActivity.class);
      intent.putExtra("data", data);
      if (!(context instanceof Activity)) {
         intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      context.startActivity(intent);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      TaxiDialogFragment fragment;
      if (savedInstanceState == null) {
         DialogData data = getIntent().getParcelableExtra("data");
         fragment = TaxiDialogFragment.newInstance(data);
         fragment.show(getSupportFragmentManager(), "dialog_dialog");
      } else {
         // The restored fragment lost its listener, which is not part of the saved state.
         fragment = (TaxiDialogFragment) getSupportFragmentManager().findFragmentByTag("dialog_dialog");
      }
      if (fragment != null) {
         fragment.setDismissListener(this);
      }
   }

   @Override
   public void onDismissed() {
      finish();
   }
}
