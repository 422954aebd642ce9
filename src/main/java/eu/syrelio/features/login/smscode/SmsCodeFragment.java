/*
 * Shows the code entry UI and passes user actions to an SmsCodePresenterImpl, which it builds in
 * onCreate from an SmsCodeReader and the app's API client. A code is requested as soon as the view
 * exists. onResume and onPause start and stop listening for codes from the reader, which arrive
 * through setPinText, and onDestroyView drops pending backend calls. A four-character entry is
 * submitted. On success the cached user is marked phone-verified, the repository is refreshed and
 * the host activity finishes with RESULT_OK.
 */
package eu.syrelio.features.login.smscode;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.user.User;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.resource.Resource;

public class SmsCodeFragment extends Fragment implements SmsCodeView {

    /**
     * Created in onCreate, so it exists before onViewCreated calls requestSmsCode.
     */
    private SmsCodePresenter presenter;
    private PinEntryEditText pinEntry;
    private UserRepository userRepository;

    public static SmsCodeFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString("number", phoneNumber);

        SmsCodeFragment fragment = new SmsCodeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App app = (App) requireActivity().getApplication();

        // The app-wide user repository, used only once the code is verified.
        userRepository = app.getRepository();
        TaxiApi apiClient = app.getApiClient();
        SmsCodeReader store = SmsCodeReader.Companion.get(getActivity());
        presenter = new SmsCodePresenterImpl(this, store, apiClient);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sms_code, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops only the code-reader subscription while paused; onResume subscribes again, and
        // backend requests keep running.
        presenter.dispose();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        // Clears in-flight request and submit calls, so their callbacks no longer reach this
        // fragment once its views are released.
        presenter.destroy();
        super.onDestroyView();
    }

    private void onPinEntered(CharSequence code) {
        // Only an entry of exactly four characters is submitted; any other length is ignored.
        if (code.length() == 4) {
            presenter.submitCode(code.toString());
        }
    }

    private void onResendClicked(View view) {
        AnalyticsTracker.logEvent("COMMON", "SMS_RESEND");
        // This also starts the reader listening again before the new request goes out.
        presenter.requestSmsCode();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The number passed to newInstance; it is shown in the description so the user sees where
        // the code was sent.
        String phoneNumber = requireArguments().getString("number");

        TextView description = view.findViewById(R.id.tvDescription);
        Button resend = view.findViewById(R.id.btResend);
        pinEntry = view.findViewById(R.id.etPinEntry);

        resend.setOnClickListener(this::onResendClicked);
        pinEntry.setOnPinEnteredListener(this::onPinEntered);

        // The description string is formatted with the number and then parsed as HTML.
        description.setText(Html.fromHtml(getString(R.string.sms_code_description, phoneNumber)));

        pinEntry.requestFocus();
        // Each view creation issues one code request.
        presenter.requestSmsCode();
    }

    @Override
    public void setPinText(String pin) {
        pinEntry.setText("");
        pinEntry.setText(pin);
    }

    @Override
    public void showError(BackendError error) {
        // Backend callbacks can arrive after the fragment is detached, so the dialog is only shown
        // while a context exists.
        if(getContext() != null) {
            ErrorDialog.showErrorDialog(getContext(), error);
        }
    }

    @Override
    public void showConnectionError() {
        // The snackbar needs the root view and is skipped once it is gone.
        if (getView() != null) {
            Snackbar.make(getView(), R.string.error_connection, Snackbar.LENGTH_SHORT)
                    .show();
        }
    }

    @Override
    public void onSmsVerified() {
        Resource<User> result = userRepository.getCurrent();
        User user = result.getData();

        if (user != null) {
            // Stores a copy of the cached user marked as phone-verified.
            userRepository.setCurrentUser(user.withPhoneVerified());
        } else {

            // If the repository holds an error, it becomes the cause in the report; any other
            // state reports with a null cause.
            Throwable cause = result instanceof Resource.Error
                    ? ((Resource.Error<User>) result).getError()
                    : null;

            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("User null", cause));
        }

        // Refresh runs whether or not a user was cached.
        userRepository.refresh();

        Activity activity = requireActivity();
        // RESULT_OK goes to whoever started the host activity.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
