/*
 * Turns a DialogData's action string into navigation: dispatchAction picks a handler, and most
 * handlers build an Intent for startIntent. SHOW_DIALOG first fetches another dialog from the
 * backend, then opens it as an action dialog or dispatches its action. A second SHOW_DIALOG is
 * refused, so the chain stops after one fetch.
 */
package eu.syrelio.features.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.dialog.DialogData;
import eu.syrelio.api.model.user.User;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.login.signin.RegisterSignInActivity;
import eu.syrelio.features.maps.MapsActivity;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodListActivity;
import eu.syrelio.features.payment.paying.PayingActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;

import timber.log.Timber;

public class DialogActionExecutor {
   private final TaxiApi backend;
   private final Context context;
   private final UserRepository userProvider;

   @Deprecated
   public DialogActionExecutor(Context context) {
      this.context = context;
      // Takes the client and the repository from the application object, so that object must be an
      // App or the cast throws ClassCastException.
      App app = (App)context.getApplicationContext();
      this.backend = app.getApiClient();
      this.userProvider = app.getRepository();
   }

   public DialogActionExecutor(Context context, TaxiApi backend, UserRepository userProvider) {
      this.context = context;
      this.backend = backend;
      this.userProvider = userProvider;
   }

   private void loadDialogAndHandle(String dialogId) {
      // Fetches on the io scheduler and handles the result on the main thread. onErrorComplete
      // ends a failed fetch silently, so handleDialog runs only when a dialog is delivered.
      this.backend.getDialog(dialogId).subscribeOn(Schedulers.io()).onErrorComplete().observeOn(AndroidSchedulers.mainThread()).subscribe(data -> this.handleDialog(data));
   }

   private void handleDialog(DialogData data) {
      if (data.isActionDialog()) {
         ActionDialogActivity.start(this.context, data);
      } else {
         // a loaded dialog that would load another dialog again is rejected
         if ("SHOW_DIALOG".equals(data.getAction())) {
            // For example, dialog A with SHOW_DIALOG loads dialog B; if B also says SHOW_DIALOG,
            // it is recorded and dropped here and nothing opens.
            String message = String.format(Locale.US, "Dialog %s requests recursive load with action %s", data.getId(), "SHOW_DIALOG");
            IllegalStateException exception = new IllegalStateException(message);
            FirebaseCrashlytics.getInstance().recordException(exception);
            Timber.e(exception, "Loaded dialogdata with SHOWDIALOG action --> endless recursion");
            return;
         }

         this.dispatchAction(data);
      }

   }

   private void openMapWithUri(DialogData data) {
      // Uses the parameter as an already-encoded query, so "a=1&b=2" yields the URI "?a=1&b=2"
      // with no scheme or path.
      Uri uri = Uri.EMPTY.buildUpon().encodedQuery(data.getParameter()).build();
      this.startIntent(MapsActivity.newIntentWithQuery(this.context, uri));
   }

   private void openLink(DialogData data) {
      String url = data.getParameter();
      if (TextUtils.isEmpty(url)) {
         Timber.d("parameter does not contain an url to open");
      } else {
         this.startIntent(Intent.createChooser(new Intent("android.intent.action.VIEW", Uri.parse(url)), ""));
      }

   }

   private void openMapForOrder(DialogData data) {
      String orderId = data.getOrderId();
      // Prefers the dialog's order id and falls back to its parameter; if both are null, nothing
      // opens.
      if (orderId == null) {
         orderId = data.getParameter();
      }

      if (orderId != null) {
         this.startIntent(MapsActivity.newOrderIntent(this.context, orderId));
      }

   }

   private void openPaymentMethodList(DialogData data) {
      String parameter = data.getParameter();
      this.startIntent(NewPaymentMethodListActivity.createIntentWithId(this.context, parameter));
   }

   private void openRateOrder(DialogData data) {
      this.startIntent(MapsActivity.newRateOrderIntent(this.context, data.getParameter()));
   }

   private void openRegisterOrder() {
      User user = this.userProvider.getCurrent().getData();
      // Does nothing when no current user is loaded. The user-data screen opens only when order
      // registration is required and the user is unregistered.
      if (user != null) {
         if (user.isOrderRegistrationRequired()) {
            if (!user.isRegistered()) {
               this.startIntent(RegisterSignInActivity.createUserDataIntent(this.context));
            }

         }
      }
   }

   private void openRegisterPayment() {
      User user = this.userProvider.getCurrent().getData();
      if (user != null) {
         // Unlike openRegisterOrder, this checks no requirement flag: any unregistered user is
         // sent to payment registration.
         if (!user.isRegistered()) {
            this.startIntent(RegisterSignInActivity.createPaymentIntent(this.context));
         }

      }
   }

   private void startIntent(Intent intent) {
      if (!(this.context instanceof Activity)) {
         // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires to start an activity
         // from a non-activity context.
         intent.addFlags(268435456);
      }

      this.context.startActivity(intent);
   }

   private void openPayingScreen() {
      Intent intent = PayingActivity.createIntent(this.context, null);
      // setFlags replaces any existing flags, so this intent carries FLAG_ACTIVITY_NEW_TASK even
      // when context is an Activity.
      intent.setFlags(268435456);
      this.startIntent(intent);
   }

   /**
    * Returns false only for a null action. Every other action returns true, including unsupported
    * or unknown ones that are only logged.
    */
   public boolean dispatchAction(DialogData data) {
      String action = data.getAction();
      if (action == null) {
         Timber.d("dialog action is null");
         return false;
      } else {
         switch(action) {
         case "OPEN_LINK":
            this.openLink(data);
            break;
         case "REGISTER_ORDER":
            this.openRegisterOrder();
            break;
         case "REGISTER_PAYMENT":
            this.openRegisterPayment();
            break;
         case "PAY":
            this.openPayingScreen();
            break;
         case "ADD_PAYMENT_METHOD":
            this.openPaymentMethodList(data);
            break;
         case "UPDATE_ORDER":
            this.openMapForOrder(data);
            break;
         case "RATE_ORDER":
            this.openRateOrder(data);
            break;
         case "SELECT_PRODUCT": {
            IllegalArgumentException unsupported = new IllegalArgumentException("Unsupported action " + action);
            FirebaseCrashlytics.getInstance().recordException(unsupported);
            Timber.e(unsupported, "Unsupported action");
            break;
         }
         case "SHOW_DIALOG":
            // Treats the parameter as the id of the dialog to fetch. Handling happens
            // asynchronously, after this method has already returned true.
            this.loadDialogAndHandle(data.getParameter());
            break;
         case "ADD_PRODUCT":
            this.openMapWithUri(data);
            break;
         default: {
            IllegalArgumentException unknown = new IllegalArgumentException("Unknown dialog action " + action);
            FirebaseCrashlytics.getInstance().recordException(unknown);
            Timber.e(unknown, "Unknown dialog action");
            break;
         }
         }

         return true;
      }
   }
}
