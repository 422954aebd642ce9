/*
 * Manages at most one non-cancelable loading ProgressDialog for the given Context. showProgress
 * cancels any earlier dialog before creating and showing a new one. dismissProgress closes and
 * forgets only a dialog that is currently showing.
 */
package eu.syrelio.customviews.dialogs;

import android.app.ProgressDialog;
import android.content.Context;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Represents a helper class to show the progress dialog easily
 */
public class ProgressDialogHelper {

    private final Context context;
    private ProgressDialog progressDialog;

    public ProgressDialogHelper(Context context) {
        this.context = context;
    }

    public void dismissProgress() {
        // A dialog that exists but is no longer showing keeps its reference; the next showProgress
        // cancels it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public boolean isProgressShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void showProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.loading_information));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
