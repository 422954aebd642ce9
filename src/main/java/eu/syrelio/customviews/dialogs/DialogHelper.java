/*
 * Static helpers that build and show AlertDialogs with a single OK button, plus a dialog that
 * sends the user to the app's system settings page. Every dialog goes through buildDialog. It
 * returns null and shows nothing when the context is null or the Activity is finishing, so callers
 * must handle a null dialog. showPermissionDialogOnce ties the settings dialog to an activity's
 * result stream for request code 23.
 */
package eu.syrelio.customviews.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.common.base.ActivityResult;
import eu.syrelio.common.base.BaseActivity;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

import kotlin.Unit;

import timber.log.Timber;

/**
 * @description Represents a helper to show basic dialogs
 */
public final class DialogHelper {

    public static Maybe<ActivityResult> showPermissionDialogOnce(final BaseActivity activity) {
        // The dialog is created only when takeUntil subscribes to the inner Flowable, which
        // happens when the returned Maybe is subscribed. Cancelling the dialog emits Unit, which
        // ends the stream without a result. Disposing the subscription dismisses the dialog
        // through setCancellable. LATEST backpressure is enough because a single item stops the
        // stream.
        return activity.resultsForRequestCode(23)
            .takeUntil(Flowable.create(emitter -> {
                final androidx.appcompat.app.AlertDialog dialog = showProfilePictureSettingsDialog(activity);
                dialog.setOnCancelListener(di -> emitter.onNext(Unit.INSTANCE));
                emitter.setCancellable(dialog::dismiss);
            }, BackpressureStrategy.LATEST));
    }

    private static androidx.appcompat.app.AlertDialog buildDialog(
            Context context,
            DialogInterface.OnClickListener onDismissListener,
            String title,
            String message,
            boolean cancelable) {

        // Checked before any builder work, because showing a dialog on a null context or a
        // finishing Activity would fail with a window error.
        if (context == null) {
            Timber.e("Dialog: Context is null");
            return null;
        } else {
            if (context instanceof Activity) {
                if (((Activity) context).isFinishing()) {
                    Timber.e("Dialog: Activity is finishing");
                    return null;
                }
            }
        }

        final androidx.appcompat.app.AlertDialog.Builder dialogBuilder =
                new androidx.appcompat.app.AlertDialog.Builder(context);
        dialogBuilder.setTitle(title);
        dialogBuilder.setMessage(message);
        dialogBuilder.setCancelable(cancelable);
        // The single OK button runs onDismissListener. With a null listener, the button still
        // closes the dialog.
        dialogBuilder.setPositiveButton(android.R.string.ok, onDismissListener);
        return dialogBuilder.show();
    }

    public static androidx.appcompat.app.AlertDialog showCancelableDialog(
            Context context,
            String title,
            String message,
            DialogInterface.OnClickListener onDismissListener) {
        return buildDialog(context, onDismissListener, title, message, true);
    }

    public static void showConnectionError(Context context) {
        // Checked here because getString is called on the context before buildDialog can run its
        // own null check.
        if (context == null) {
            Timber.e("Dialog: Context is null");
            return;
        }
        showCancelableDialog(context,
                context.getString(R.string.error_title),
                context.getString(R.string.error_connection_description),
                null);
    }

    public static void showNonCancelableDialog(
            Context context,
            String title, String
            message,
            DialogInterface.OnClickListener onDismissListener) {
        // The built dialog is discarded, so callers of this method cannot dismiss it in code.
        buildDialog(context, onDismissListener, title, message, false);
    }

    public static androidx.appcompat.app.AlertDialog showProfilePictureSettingsDialog(final Context context) {
        if (context == null) {
            Timber.e("Dialog: Context is null");
            return null;
        }

        // OK opens the system app-details screen for this package. That screen expects a URI with
        // the "package" scheme, where the user can grant the permission by hand.
        return showCancelableDialog(context,
                context.getString(R.string.profile_picture_permissions_title),
                context.getString(R.string.profile_picture_permissions_text),
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                });
    }

}
