/*
 * Custom vertical layout for entering a four-character pairing code and forwarding it to a
 * PairingCodePresenter. A text watcher on the PinEntryEditText enables an externally supplied next
 * button only at exactly four characters. Either a completed pin or a button click calls
 * submitCode. The presenter reports back through the PairingView methods, which show an error
 * dialog or pass the resulting PaymentProcess to the registered CodeInputCallback.
 * setPaymentProcessID and setNextButton must be called after construction, because presenter and
 * nextButton start out null.
 */
package eu.syrelio.customviews.payment.codeinput;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.alimuzaffar.lib.pin.PinEntryEditText;

import eu.syrelio.App;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.features.analytics.AnalyticsTracker;

import ui.helpers.KeyboardHelper;
import ui.helpers.StringTextWatcher;

public class CodeInputLayout extends LinearLayout implements PairingView {

    // field descriptions
    public TextView descriptionView;

    // field for code input
    public PinEntryEditText pinEntry;
    private Button nextButton;

    private CodeInputListener presenter;
    private CodeInputCallback callback;

    /**
     * Submits whatever the pin field holds. Unlike the pin listener it does not check for a
     * presenter, so setPaymentProcessID has to run first.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            presenter.submitCode(pinEntry.getText().toString());
        }
    };

    private PinEntryEditText.OnPinEnteredListener pinEnteredListener = new PinEntryEditText.OnPinEnteredListener() {

        @Override
        public void onPinEntered(CharSequence str) {

            // The listener acts only on exactly four characters: for example, "1234" is submitted
            // while "123" is ignored.
            if (str.length() == 4) {
                // check if we have a view/presenter
                if (presenter != null) {
                    presenter.submitCode(str.toString());
                }
            }
        }
    };

    public CodeInputLayout(Context context, AttributeSet attrs) {

        super(context, attrs);

        initView();
    }

    /**
     * The button is enabled only when count is 4; any other count disables it.
     */
    private void updateNextButton(int count) {

        nextButton.setEnabled(count == 4);
    }

    private void initView() {

        setOrientation(LinearLayout.VERTICAL);

        // Load base views
        LinearLayout.inflate(getContext(), R.layout.custom_code_input_layout, this);

        descriptionView = (TextView) findViewById(R.id.tvDescription);

        pinEntry = (PinEntryEditText) findViewById(R.id.txt_pin_entry);
        pinEntry.setOnPinEnteredListener(pinEnteredListener);

        // Runs on every text change and reaches nextButton, so setNextButton is needed before the
        // user can type.
        pinEntry.addTextChangedListener(new StringTextWatcher() {

            @Override
            public void onTextUpdated(String s) {

                updateNextButton(s.length());
            }
        });
    }

    @Override
    public void showAuthError(BackendError error) {

        AnalyticsTracker.logEvent("PAYMENT", "PAYMENT_INVALID_AUTH_CODE");

        ErrorDialog.showErrorDialog(getContext(), error);
    }

    @Override
    public void onPairingSuccess(PaymentProcess process) {

        if (callback != null) {
            callback.onProcessReady(process);
        }
    }

    public void setCodeInputCallback(CodeInputCallback callback) {

        this.callback = callback;
    }

    public void setDescriptionText(String description) {

        descriptionView.setText(description);
    }

    public void setNextButton(Button button) {

        nextButton = button;
        nextButton.setOnClickListener(submitClickListener);

        // Syncs the button with any text already entered, because the watcher fires only on later
        // changes.
        updateNextButton(pinEntry.length());
    }

    public void setPaymentProcessID(String processID) {

        // Each call builds a new presenter bound to this view and the API client from
        // App.getInstance(), replacing any earlier presenter.
        presenter = new PairingCodePresenter(this, App.getInstance().getApiClient(), processID);
    }

    @Override
    public void setVisibility(int visibility) {

        super.setVisibility(visibility);

        // Showing the layout focuses the pin field and opens the keyboard on it; hiding it does
        // neither.
        if (visibility == VISIBLE) {
            pinEntry.requestFocus();
            KeyboardHelper.showKeyboard(pinEntry);
        }
    }


    // region Inner Classes
    public interface CodeInputCallback {

        public void onProcessReady(PaymentProcess process);
    }
    // endregion Inner Classes
}
