/*
 * Displays a DialogData as an alert dialog with a title, a message, an optional image and up to
 * three buttons taken from its button texts. A click dismisses the dialog and reports YES, NO or
 * LATER through actionHandler. Only YES first runs the dialog's own action through actionExecutor.
 * showOnce checks a registry keyed by order id and dialog id, so each pair is shown at most once
 * per registry.
 */
package eu.syrelio.features.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.bumptech.glide.Glide;

import eu.syrelio.App;
import eu.syrelio.api.model.dialog.DialogButtonData;
import eu.syrelio.api.model.dialog.DialogData;

import java.util.Objects;

public class TaxiDialogFragment extends DialogFragment {
   private TaxiDialogFragment.DismissListener dismissListener;
   private DialogActionHandler actionHandler;
   private DialogActionExecutor actionExecutor;
   /**
    * which holds a DialogInterface button constant: -1 is positive, -2 negative and -3 neutral.
    * Any other value returns without reporting anything.
    */
   private android.content.DialogInterface.OnClickListener buttonListener = new android.content.DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
         TaxiDialogFragment.this.dismiss();
         String answer;
         switch(which) {
         case -3:
            answer = "LATER";
            break;
         case -2:
            answer = "NO";
            break;
         case -1:
            // Runs the dialog's action before the answer is sent, and only for the positive
            // button.
            TaxiDialogFragment.this.actionExecutor.dispatchAction(TaxiDialogFragment.this.dialogData);
            answer = "YES";
            break;
         default:
            return;
         }

         TaxiDialogFragment.this.actionHandler.performAction(TaxiDialogFragment.this.dialogData.getId(), answer);
      }
   };
   private DialogData dialogData;
   /**
    * Serves the fallback OK button; it reports YES but, unlike buttonListener, does not dispatch
    * the dialog's action.
    */
   private android.content.DialogInterface.OnClickListener okListener = new android.content.DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
         TaxiDialogFragment.this.dismiss();
         TaxiDialogFragment.this.actionHandler.performAction(TaxiDialogFragment.this.dialogData.getId(), "YES");
      }
   };
   private ImageView dialogImage;

   private boolean hasText(String text) {
      // True when text is neither null nor empty, since the XOR with true negates the check.
      return TextUtils.isEmpty(text) ^ true;
   }

   public static TaxiDialogFragment newInstance(DialogData data) {
      Bundle arguments = new Bundle();
      arguments.putParcelable("data", data);
      TaxiDialogFragment fragment = new TaxiDialogFragment();
      fragment.setArguments(arguments);
      return fragment;
   }

   private void addButtons(AlertDialog.Builder builder) {
      DialogButtonData buttons = this.dialogData.getButtons();
      // Custom buttons are used when at least one of the three texts is non-empty; any button
      // whose text is empty is left out.
      if (buttons != null && (this.hasText(buttons.getYesText()) || this.hasText(buttons.getNoText()) || this.hasText(buttons.getLaterText()))) {
         if (this.hasText(buttons.getYesText())) {
            builder.setPositiveButton(buttons.getYesText(), this.buttonListener);
         }

         if (this.hasText(buttons.getNoText())) {
            builder.setNegativeButton(buttons.getNoText(), this.buttonListener);
         }

         if (this.hasText(buttons.getLaterText())) {
            builder.setNeutralButton(buttons.getLaterText(), this.buttonListener);
            return;
         }
      } else {
         // 17039370 is android.R.string.ok, so with no usable button texts the dialog gets a
         // single OK button.
         builder.setPositiveButton(17039370, this.okListener);
      }

   }

   private void loadImage() {
      if (!TextUtils.isEmpty(this.dialogData.getImageUrl())) {
         // Glide loads the image asynchronously into dialogImage, while the view is made visible
         // at once.
         Glide.with(this.requireActivity()).load(this.dialogData.getImageUrl()).into(this.dialogImage);
         this.dialogImage.setVisibility(0);
      } else {
         this.dialogImage.setVisibility(8);
      }

   }

   private static void showAndRecord(FragmentManager fragmentManager, DialogData data, DialogShownRegistry registry) {
      newInstance(data).show(fragmentManager, "dialog_dialog");
      // Marks the pair as shown as soon as show is requested, so a second showOnce for it is
      // skipped even before the first dialog appears.
      registry.markShown(data.getOrderId(), data.getId());
   }

   public static void showOnce(FragmentManager fragmentManager, DialogData data) {
      DialogShownRegistry registry = DialogShownRegistry.getInstance();
      if (!registry.isShown(data.getOrderId(), data.getId())) {
         showAndRecord(fragmentManager, data, registry);
      }

   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      View view = View.inflate(this.getContext(), R.layout.fragment_taxi_dialog, null);
      // dialogImage must be found here, before loadImage runs after create.
      this.dialogImage = (ImageView)view.findViewById(R.id.ivDialogImage);
      AlertDialog.Builder builder = new AlertDialog.Builder(this.requireContext());
      builder.setTitle(this.dialogData.getTitle());
      builder.setMessage(this.dialogData.getMessage());
      builder.setView(view);
      this.addButtons(builder);
      AlertDialog dialog = builder.create();
      this.loadImage();
      return dialog;
   }

   public void setDismissListener(TaxiDialogFragment.DismissListener listener) {
      this.dismissListener = listener;
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      // Throws NullPointerException when no arguments were set, as for a fragment not built
      // through newInstance.
      Objects.requireNonNull(arguments);
      this.dialogData = (DialogData)arguments.getParcelable("data");
      this.actionHandler = new TaxiBackendDialogActionHandler(App.getInstance().getApiClient());
      // Uses the App-based constructor, so the executor takes its client and user repository from
      // the application.
      this.actionExecutor = new DialogActionExecutor(this.requireActivity());
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      // dismissListener lives only in memory, so a fragment the system recreates has none until
      // setDismissListener is called again.
      TaxiDialogFragment.DismissListener listener = this.dismissListener;
      if (listener != null) {
         listener.onDismissed();
      }

      super.onDismiss(dialog);
   }

   public interface DismissListener {
      void onDismissed();
   }
}
