/*
 * Custom LinearLayout for the payment checkout screen. It inflates its layout, creates a
 * PaymentCheckoutPresenter bound to itself, and connects the tip, round-up, method-selection and
 * order controls to that presenter. The presenter updates the screen through the CheckoutView2
 * methods, which show totals, tips, the selected method and that method's input form. Forms are
 * cached by payment method id, so typed values survive switching methods. Tapping order validates
 * the current form, waits up to one second for a loaded user, and then either cancels checkout or
 * asks the presenter to load a client token.
 */
package eu.syrelio.customviews.payment.checkout;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.github.dkharrat.nexusdialog.FormController;
import com.github.dkharrat.nexusdialog.FormElementController;
import com.github.dkharrat.nexusdialog.FormModel;
import com.github.dkharrat.nexusdialog.controllers.EditTextController;
import com.github.dkharrat.nexusdialog.controllers.FormSectionController;
import com.github.dkharrat.nexusdialog.validations.ValidationError;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.InputField;
import eu.syrelio.api.model.order.PaymentInput;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;
import eu.syrelio.api.model.user.User;
import eu.syrelio.common.CurrencyFormat;
import eu.syrelio.common.brandingconfig.BrandingAction;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.common.logging.LogBroadcaster;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.payment.checkout.view.CheckoutViewHolder;
import eu.syrelio.customviews.payment.tipsbutton.TipsButtonView;
import eu.syrelio.factory.app.UserRepository;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.business.SelectedCostCenter;
import eu.syrelio.features.payment.addpaymentmethod.list.DropInHelper;
import eu.syrelio.features.payment.addpaymentmethod.standard.CostCenterField;
import eu.syrelio.features.payment.methodselection.PaymentMethodSelectionActivity;
import eu.syrelio.resource.Resource;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import timber.log.Timber;

/**
 * @description Represents a custom view which hosts the payment checkout fields
 */
public class CheckoutView extends LinearLayout implements CheckoutView2 {

    /**
     * The host's hooks. Success and cancellation are null-checked before use, but
     * getSelectedCostCenter is called without a check. A callback must therefore be set before any
     * cost-center field is bound.
     */
    public interface CheckoutCallback {
        void onPaymentSuccess();

        void onPaymentCancelled();

        Single<SelectedCostCenter> getSelectedCostCenter();
    }

    private CheckoutViewHolder binding;
    private CheckoutPresenter presenter;
    private UserRepository userProvider;

    private CheckoutCallback checkoutCallback;
    /**
     * Used as an "is the user loading" flag: disposed means idle. A load that finishes or fails
     * also reads as disposed, so the order button works again after each attempt.
     */
    private Disposable userDisposable = Disposables.disposed();

    /**
     * One form per payment method id, kept for the life of this view. getPaymentFieldModel returns
     * the models of every cached form, not only the current one.
     */
    private final Map<String, FormController> formModels = new HashMap<>();
    /**
     * Null until showSelectedPaymentMethod runs. The order listener reads it directly, so a method
     * must be shown before order is tapped.
     */
    private FormController currentFieldModel;

    public CheckoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Instance field initializers, including the listener fields declared below, run after
        // super and before this body, so setupViews can already use them.
        setupViews();
    }

    private CompoundButton.OnCheckedChangeListener roundUpListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked in setRoundUp also fires this listener when the state actually changes,
            // so changes made in code reach the presenter too.
            presenter.setRoundUp(isChecked);
        }
    };

    private TipsButtonView.OnValueChangedListener tipsListener = new TipsButtonView.OnValueChangedListener() {
        @Override
        public void onValueChanged(int tipAmount) {
            // The new tip is sent to analytics as text before the presenter recalculates.
            AnalyticsTracker.logEventWithValue(
                    "PAYMENT",
                    "PAYMENT_TIP_CHANGED",
                    String.valueOf(tipAmount)
            );
            presenter.setTipAmount(tipAmount);
        }
    };

    private View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            final PaymentMethod method = presenter.getSelectedPaymentMethod();
            // The current method is wrapped in a one-item list as the preselection, or null when
            // none is selected. The final flag is false here, while paymentMethodsListener passes
            // true.
            List<PaymentMethod> list = method == null ? null : CollectionsKt.listOf(method);
            final Intent intent = PaymentMethodSelectionActivity.createIntent(
                getContext(),
                presenter.getPaymentMethodsForSelection(),
                list,
                    false
            );
            // Started without a request code, so no result comes back to this view through
            // onActivityResult.
            getContext().startActivity(intent);
        }
    };

    private View.OnClickListener paymentMethodsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            final Intent intent = PaymentMethodSelectionActivity.createIntent(
                    getContext(),
                    presenter.getAllPaymentMethods(),
                    presenter.getSelectedMethods(),
                    true);
            getContext().startActivity(intent);
        }
    };

    private View.OnClickListener checkoutClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (currentFieldModel.isValidInput()) {
                // Repeated taps while a user load is running are logged as errors and ignored.
                if (!userDisposable.isDisposed()) {
                    LogBroadcaster.INSTANCE.logError(new IllegalStateException("Already loading user"));
                    return;
                }
                // hideCoupons disables the order button for the rest of the load. showFields turns
                // it back on, through showLoading or showBackendError.
                hideCoupons();
                userDisposable.dispose();
                LogBroadcaster.INSTANCE.log("Load user");
                // Takes the first Success resource from the repository. If none arrives within 1
                // second, the TimeoutException goes to the error handler below.
                userDisposable = userProvider.getResults()
                        .filter(r -> r instanceof Resource.Success)
                        .firstOrError()
                        .timeout(1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(user -> {
                            // A blocked user cancels checkout through the host callback, and no
                            // client token is requested.
                            if (((User) user.getData()).getStatus().isBlocked()) {
                                notifyCancelled();
                            } else {
                                startBraintreeSetup();
                            }
                        }, throwable -> {
                            // showLoading shows the connection error dialog and turns the order
                            // button back on.
                            showLoading();
                            LogBroadcaster.INSTANCE.logError(throwable);
                        });
            } else {
                showMissingFieldsError();
            }
        }
    };

    private void notifyCancelled() {
        if (checkoutCallback != null) {
            checkoutCallback.onPaymentCancelled();
        }
    }

    /**
     * Passes the web view's default user agent to the presenter.
     */
    public void startBraintreeSetup() {
        String defaultUserAgent = WebSettings.getDefaultUserAgent(getContext());
        presenter.loadClientToken(defaultUserAgent);
    }

    public void submitPayment() {
        presenter.pay();
    }

    private void showMissingFieldsError() {
        // Field labels are joined with ", " and the trailing separator is removed. Example: labels
        // A and B give "A, B, ", which becomes "A, B". With no errors the text is empty and the
        // trim is skipped.
        StringBuilder fieldsBuilder = new StringBuilder();
        for (ValidationError field : currentFieldModel.validateInput()) {
            fieldsBuilder.append(field.getFieldLabel()).append(", ");
        }
        String fields = fieldsBuilder.toString();
        if (fields.length() > 2) {
            fields = fields.substring(0, fields.length() - 2);
        }
        String message = getContext().getString(R.string.payment_error_custom_fields, fields);
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    private FormController getOrCreateFieldModel(String id) {
        // Forms are created lazily. Asking again for the same id returns the same controller, so
        // its model values persist.
        FormController fieldModel = formModels.get(id);
        if (fieldModel == null) {
            fieldModel = new FormController(getContext());
            formModels.put(id, fieldModel);
        }
        return fieldModel;
    }

    private void setupViews() {
        inflate(getContext(), R.layout.custom_checkout_layout, this);
        binding = new CheckoutViewHolder(this);
        // Clears the container so only forms built by showSelectedPaymentMethod are shown.
        binding.paymentFieldsLayout.removeAllViews();

        App application = App.getInstance();
        PaymentRequestStore paymentStore = application.getAnalytics();
        final TaxiApi apiClient = application.getApiClient();

        userProvider = application.storage.getCurrentComponent().userRepository();

        presenter = new PaymentCheckoutPresenter(this, apiClient, paymentStore);

        binding.tipsButton.setTipsButtonValueChangedListener(tipsListener);
        binding.roundUpSwitch.setOnCheckedChangeListener(roundUpListener);
        // The payment-methods row opens selection with the presenter's candidates. The coupons row
        // opens the full list with the current selection.
        binding.paymentMethodsLayout.setOnClickListener(payClickListener);
        binding.couponsLayout.setOnClickListener(paymentMethodsListener);
        binding.orderButton.setOnClickListener(checkoutClickListener);
    }

    @Override
    public void showBackendError(BackendError backendError) {
        // Shows the backend error, then turns the order button back on so the user can retry.
        ErrorDialog.showErrorDialog(getContext(), backendError);
        showFields();
    }

    @Override
    public void showLoading() {
        // Shows the connection error dialog and turns the order button back on. This is also the
        // failure path of the user load.
        DialogHelper.showConnectionError(getContext());
        showFields();
    }

    @Override
    public void showFields() {
        binding.orderButton.setEnabled(true);
    }

    @Override
    public Single<Pair<String, PaymentMethodNonce>> submitPayment(BraintreePayment payment) {
        // Only whether a client id exists is logged, never its value.
        boolean hasClientId = !TextUtils.isEmpty(payment.getClientId());
        Timber.i("Loading Braintree with a clientId: %s", hasClientId);
        // The host Context must be an AppCompatActivity for this cast. The nonce and its paired
        // string are delivered on the main thread.
        return DropInHelper.createNonceSingle(
                (androidx.appcompat.app.AppCompatActivity) getContext(),
                payment).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void showSelectedPaymentMethod(PaymentMethod paymentMethod) {
        PaymentInput paymentInput = paymentMethod.getPaymentInput();
        Context context = getContext();
        binding.paymentFieldsLayout.removeAllViews();
        currentFieldModel = getOrCreateFieldModel(paymentMethod.getId());
        // The cached controller keeps its old sections, so they are cleared before rebuilding. The
        // model values stay, because only the sections are removed.
        currentFieldModel.getSections().clear();
        FormSectionController formSection = new FormSectionController(context);

        for (InputField input : paymentInput.getInputFields()) {
            String displayName = input.getDisplayName();
            String hint = input.getHint();
            String initialValue = input.getInitialValue();
            boolean required = input.isRequired();
            FormElementController field;
            // Cost-center inputs use CostCenterField, which calls bindCardField to fill itself
            // from the host's selected cost center.
            if (input.isCostCenter()) {
                field = new CostCenterField(context, input.getKey(), hint, this::bindCardField);
            } else {
                EditTextController textField = new EditTextController(
                        context, input.getKey(), displayName, hint, required);
                // The initial value is set only when the model has none yet. Example: if a user
                // typed "x" earlier, "x" stays when the method is shown again.
                if (initialValue != null && currentFieldModel.getModel().getValue(input.getKey()) == null) {
                    currentFieldModel.getModel().setValue(input.getKey(), initialValue);
                }
                field = textField;
            }
            formSection.addElement(field);
        }
        currentFieldModel.addSection(formSection);
        currentFieldModel.recreateViews(binding.paymentFieldsLayout);
        // The container is hidden when the method needs no inputs.
        if (paymentInput.getInputFields().isEmpty()) {
            binding.paymentFieldsLayout.setVisibility(View.GONE);
        } else {
            binding.paymentFieldsLayout.setVisibility(View.VISIBLE);
        }
    }

    private Unit bindCardField(CostCenterField costCenterView) {

        // The host's cost center is pushed into the field when the Single succeeds. Errors are
        // only logged. Unit is returned because the caller expects a Kotlin function.
        checkoutCallback.getSelectedCostCenter()
                .subscribe(
                        costCenterView::setCostCenter,
                        Timber::e
                );
        return Unit.INSTANCE;
    }

    @Override
    public void selectPaymentMethod(PaymentMethod method) {
        if (method == null) {
            binding.selectedPaymentMethodView.setText(null);
            binding.selectedPaymentMethodImage.setVisibility(View.GONE);
        } else {
            binding.selectedPaymentMethodView.setText(method.getName());
            String icon = method.getIcon();
            // An empty icon name falls back to "icon-payment", so an icon is always loaded for a
            // non-null method.
            if (TextUtils.isEmpty(icon)) {
                icon = "icon-payment";
            }
            if (!TextUtils.isEmpty(icon)) {
                binding.selectedPaymentMethodImage.loadIcon(icon);
                binding.selectedPaymentMethodImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showCoupons() {
        // Hides the coupons row.
        binding.couponsLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideCoupons() {
        // Only disables the order button.
        binding.orderButton.setEnabled(false);
    }

    @Override
    public void showRoundUpAmount(double roundUpAmount, String currency) {
        // Shows the coupons row with the round-up amount formatted in the given currency.
        binding.couponsLayout.setVisibility(View.VISIBLE);
        binding.selectedCouponAmountView.setText(CurrencyFormat.formatCurrency(currency, roundUpAmount));
        binding.selectedCouponAmountView.setVisibility(VISIBLE);
    }

    @Override
    public void showTips(List<Integer> tipsData, int defaultValue) {
        binding.tipsButton.setVisibility(View.VISIBLE);
        binding.tipsButton.setTipsData(tipsData);
        binding.tipsButton.setDefaultValue(defaultValue);
    }

    @Override
    public void showNotice(String data) {
        binding.currencyView.setText(data);
    }

    @Override
    public void updateTotal(double amount, boolean isIncludingTips, String currency) {
        // The amount appears in the button only when it includes tips; otherwise an empty string
        // fills the placeholder.
        String price = isIncludingTips ? CurrencyFormat.formatCurrency(currency, amount) : "";
        binding.orderButton.setText(getContext().getString(R.string.payment_pay_button_action, price));
    }

    @Override
    public void showBreakdown(String currency, double total, double price, double tip) {

        // The total is formatted with the extra true flag, while the parts below use the
        // two-argument form.
        String priceFormatted = CurrencyFormat.formatCurrency(currency, total, true);
        binding.totalView.setText(priceFormatted);

        // A tip of zero or less picks the template without a tip. Both templates receive the price
        // and tip strings, and each template decides which of them to show.
        int descriptionTemplate = tip <= 0
                ? R.string.payment_price_text_withoutTip
                : R.string.payment_price_text_withTip;

        String priceAmount = CurrencyFormat.formatCurrency(currency, price);
        String priceTipAmount = CurrencyFormat.formatCurrency(currency, tip);

        String description = getContext().getString(
                descriptionTemplate, priceAmount, priceTipAmount);
        binding.descriptionView.setText(description);
    }

    @Override
    public void setRoundUp(boolean isRoundUp) {
        // The round-up change is logged to analytics even when set in code, before the switch is
        // updated.
        AnalyticsTracker.logEventWithValue(
                "PAYMENT",
                "PAYMENT_ROUND_UP_CHANGED",
                String.valueOf(isRoundUp));
        binding.roundUpSwitch.setChecked(isRoundUp);
    }

    @Override
    public Map<String, FormModel> getPaymentFieldModel() {
        // Builds a new map from payment method id to FormModel covering every cached form.
        return MapsKt.mapValues(formModels, e -> e.getValue().getModel());
    }

    @Override
    public void clearCoupon() {
        // Logs a payment success event, sends the branding-configured tracking event, and then
        // notifies the host that payment succeeded.
        AnalyticsTracker.logEvent("PAYMENT",
                "PAYMENT_SUCCESS");

        AnalyticsTracker.trackAdjustEvent(
                BrandingConfigRepository.getInstance().getActionValue(BrandingAction.PAY_WITH_APP));
        if (checkoutCallback != null) {
            checkoutCallback.onPaymentSuccess();
        }
    }

    @Override
    public void hideLoading() {
        // Hides the tips button.
        binding.tipsButton.setVisibility(View.GONE);
    }

    public void setCheckoutCallback(CheckoutCallback checkoutCallback) {
        this.checkoutCallback = checkoutCallback;
    }

    public void setPaymentProcessData(PaymentProcess paymentProcess) {
        presenter.setPaymentProcess(paymentProcess);
    }

    public void setPaymentProcessPaymentMethods(PaymentProcessPaymentMethods paymentMethods) {
        presenter.setPaymentMethods(paymentMethods);
    }

    @Override
    public void setCouponsVisible(boolean visible) {
        // Shows or hides the round-up switch.
        binding.roundUpSwitch.setVisibility(visible ? VISIBLE : GONE);
    }

}
