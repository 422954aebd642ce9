/*
 * Drives the screen where the user picks a payment method type and runs the add flow for it. On
 * view creation it wires the presenter, the settlement helper and the name-sorted adapter, then
 * loads types. A row click, or a preselected request id, routes by type flag to the drop-in,
 * coupon, WireCard, standard, browser-tab or web-view flow. Results return through
 * onActivityResult, or for the browser-tab flow through the host activity's onNewIntent into
 * handleAmazonResult; types that need settlement show the settlement dialog before finishing. The
 * selectedType and settlementTypes fields are shared state that later callbacks read.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import at.norvatix.web.webview.A3WebActivity;
import at.norvatix.web.webview.WebViewConfig;
import at.austrosoft.t4me.MB_DTMTaxi.R;

import com.braintreepayments.api.dropin.DropInResult;
import com.braintreepayments.api.models.PaymentMethodNonce;
import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.Merchant;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.PaymentMethodTypesResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.common.LanguageHelper;
import eu.syrelio.common.base.BaseFragment;
import eu.syrelio.common.brandingconfig.BrandingAction;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.dialogs.ProgressDialogHelper;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.payment.addpaymentmethod.coupon.input.NewCouponActivity;
import eu.syrelio.features.payment.addpaymentmethod.list.holders.PaymentMethodListViews;
import eu.syrelio.features.payment.addpaymentmethod.standard.StandardPaymentMethodActivity;
import eu.syrelio.features.payment.addpaymentmethod.wirecard.WireCardActivity;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;
import eu.syrelio.features.payment.settlement.SettlementPresenter;
import eu.syrelio.features.payment.settlement.SettlementPresenterImpl;
import eu.syrelio.features.payment.settlement.SettlementView;
import eu.syrelio.forms.Dimension;
import eu.syrelio.forms.DividerItemDecoration;
import eu.syrelio.api.headers.UserParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class NewPaymentMethodListFragment extends BaseFragment implements PaymentMethodListView, SettlementView {

    private PaymentMethodListViews views;
    private ProgressDialogHelper loadingDialog;
    private PaymentMethodTypeAdapter adapter;

    /**
     * Shared by both presenters and by the direct fetch in handleAmazonResult.
     */
    private TaxiApi taxiBackend;
    /**
     * Changes the settlement type of a method that already exists, and is used only for types
     * flagged isWireCard or isAmazonPay.
     */
    private SettlementPresenter paymentMethodHelper;
    private PaymentMethodTypesPresenter presenter;

    /**
     * Set on every selection and read by later callbacks (the settlement check, the result dialog
     * title, the settlement routing), so those callbacks assume a selection happened first.
     */
    private PaymentMethodType selectedType;
    /**
     * Holds the method returned by the WireCard or browser-tab flow until the user picks a
     * settlement type for it.
     */
    private PaymentMethod selectedPaymentMethod;
    /**
     * Starts from the fragment arguments and is replaced by the server's list when the types
     * response includes one.
     */
    private List<SettlementType> settlementTypes;
    private Intent serviceIntent;
    private String requestId;

    /**
     * Common end point of the add flows: it reports RESULT_OK to whoever started the host
     * activity, then closes it.
     */
    private void finishWithResult() {
        Activity activity = requireActivity();
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    /**
     * Finishes directly unless the selected type needs settlement and settlement types are known.
     * In that case the method is kept and the settlement dialog opens. A settlement-required type
     * with an empty list still finishes at once.
     */
    private void onPaymentMethodResult(PaymentMethod paymentMethod) {
        if (selectedType.isSettlementRequired() && settlementTypes != null && !settlementTypes.isEmpty()) {
            selectedPaymentMethod = paymentMethod;
            showSettlementTypes(settlementTypes);
        } else {
            finishWithResult();
        }
    }

    public static NewPaymentMethodListFragment newInstanceWithId(String requestId) {
        Bundle args = new Bundle();
        args.putString("id", requestId);
        NewPaymentMethodListFragment fragment = new NewPaymentMethodListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewPaymentMethodListFragment newInstanceWithSettlementTypes(List<SettlementType> settlementTypes) {
        NewPaymentMethodListFragment fragment = new NewPaymentMethodListFragment();
        Bundle args = new Bundle();
        // The cast requires an ArrayList or null.
        args.putSerializable("settlementTypes", (ArrayList<SettlementType>) settlementTypes);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must run after views is assigned in onCreateView. The arguments are read first because
     * presenter callbacks use settlementTypes and requestId, and the type request starts last,
     * once the adapter is attached.
     */
    private void initViews() {
        settlementTypes = (List<SettlementType>) getArguments().getSerializable("settlementTypes");
        requestId = getArguments().getString("id", null);
        loadingDialog = new ProgressDialogHelper(getContext());

        taxiBackend = ((App) requireActivity().getApplication()).getApiClient();

        presenter = new PaymentMethodTypesPresenter(this, taxiBackend);
        paymentMethodHelper = new SettlementPresenterImpl(this, taxiBackend);

        adapter = new PaymentMethodTypeAdapter(getActivity());
        adapter.setOnItemClickListener(this::onPaymentMethodSelected);

        views.paymentMethods.setAdapter(adapter);
        views.paymentMethods.setLayoutManager(new LinearLayoutManager(getActivity()));
        views.paymentMethods.setNestedScrollingEnabled(false);
        // The divider inset is the start padding plus 40dp.
        final Dimension spacing = Dimension.getPaddingStart().plus(new Dimension.DpDimension(40));
        final DividerItemDecoration itemDecorator = new DividerItemDecoration(requireContext(), spacing);
        views.paymentMethods.addItemDecoration(itemDecorator);

        presenter.loadPaymentMethodTypes();
    }

    /**
     * Hands the type to the presenter, because submitPaymentMethod needs it when the drop-in
     * result returns under request code 2005 in onActivityResult.
     */
    private void startDropIn(PaymentMethodType type) {
        presenter.setSelectedType(type);
        Intent intent = DropInHelper.createDropInIntent(requireContext(), type);
        startActivityForResult(intent, 2005);
    }

    /**
     * Opens the merchant URL in a web view, using the secondary URL when the merchant asks for it.
     * No result is awaited, so this path does not reach finishWithResult from here.
     */
    private void startWebPayment(PaymentMethodType type) {
        Merchant merchant = type.getMerchant();
        WebViewConfig config = WebViewConfig.forUrl(
                (merchant.usesSecondaryUrl() ? merchant.getSecondaryUrl() : merchant.getPrimaryUrl()).getUrl());
        config.enableProgress();
        A3WebActivity.IntentBuilder builder = A3WebActivity.createIntentBuilder(getContext(), config);
        builder.showToolbar();
        builder.setTitle(type.getName());
        Intent intent = builder.build();
        startActivity(intent);
    }

    private void startCouponInput(PaymentMethodType type) {
        Intent intent = NewCouponActivity.createIntent(requireContext(), type);
        startActivityForResult(intent, 2002);
    }

    private void startWireCardPayment(PaymentMethodType type) {
        Intent intent = WireCardActivity.createIntent(requireContext(), type);
        startActivityForResult(intent, 2004);
    }

    /**
     * Builds the merchant URL with a fresh random request_id, the locale, the type id and the
     * parameters that UserParams adds, then opens it in a Custom Tab. The outcome arrives later as
     * a new intent to the host activity, which hands it to handleAmazonResult.
     */
    private void startAmazonPay(PaymentMethodType type) {
        UserParams credentials = App.getInstance().storage.getCurrentComponent().userParams();
        String language = new LanguageHelper().getLocale();
        // This local shadows the requestId field and is not stored anywhere, so the redirect URI
        // has to carry it back.
        String requestId = UUID.randomUUID().toString();

        Merchant merchant = type.getMerchant();
        Uri.Builder builder = Uri.parse(
                (merchant.usesSecondaryUrl() ? merchant.getSecondaryUrl() : merchant.getPrimaryUrl()).getUrl())
                .buildUpon()
                .appendQueryParameter("request_id", requestId)
                .appendQueryParameter("locale", language)
                .appendQueryParameter("payment_method_type_id", type.getId());
        credentials.addQueryParameters(builder, true);
        Uri uri = builder.build();

        CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
        customTabsIntent.setToolbarColor(ContextCompat.getColor(requireContext(), R.color.colorAccent));
        CustomTabsIntent build = customTabsIntent.build();
        build.launchUrl(requireContext(), uri);
    }

    /**
     * Passes settlementTypes along so the standard screen handles settlement itself; its OK result
     * under code 2003 finishes directly.
     */
    private void startStandardPayment(PaymentMethodType type) {
        Intent intent = StandardPaymentMethodActivity.createIntent(requireContext(), type, settlementTypes);
        startActivityForResult(intent, 2003);
    }

    @Override
    public void onPaymentMethodPosted(PaymentMethodPostResult result) {
        AnalyticsTracker.logEvent("PAYMENT_SETTINGS", "PAYMENT_SETTINGS_METHOD_ADDED");
        NewPaymentMethodDialogFragment dialog = NewPaymentMethodDialogFragment.newInstance(result, selectedType);
        AnalyticsTracker.trackAdjustEvent(BrandingConfigRepository.getInstance().getActionValue(BrandingAction.ADD_PAYMENT_METHOD));
        // The listener must be set before show, because the dialog reads it when it builds itself
        // in onCreateDialog.
        dialog.setPositiveClickListener((d, w) -> finishWithResult());
        dialog.show(requireFragmentManager(), "dialog_result");
    }

    @Override
    public void showError(BackendError error) {
        ErrorDialog.showErrorDialog(requireContext(), error);
    }

    @Override
    public void showLoadingDialog() {
        loadingDialog.showProgress();
    }

    /**
     * Only non-null header fields overwrite the views, so a partial response keeps the layout
     * defaults. After the list is filled, a request id from the launch intent that matches a type
     * id starts that type's flow as if it had been tapped.
     */
    @Override
    public void showPaymentMethodTypes(PaymentMethodTypesResult result) {
        if (result.getImageUrl() != null) {
            Glide.with(this).load(result.getImageUrl()).into(views.image);
        }
        if (result.getTitle() != null) {
            views.title.setText(result.getTitle());
        }
        if (result.getDescription() != null) {
            views.subtitle.setText(result.getDescription());
        }
        if (result.getSettlementTypes() != null) {
            settlementTypes = result.getSettlementTypes();
        }

        adapter.setItems(result.getPaymentMethodTypes());
        presenter.selectPaymentMethodTypeById(requestId);
    }

    @Override
    public void showProgressView() {
        views.progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSettlementTypes(List<SettlementType> settlementTypes) {
        PaymentMethodSettlementDialog dialog = PaymentMethodSettlementDialog.newInstance();
        dialog.setSettlementTypes(settlementTypes);
        dialog.setCallback(type -> {
            if(selectedType.isWireCard() || selectedType.isAmazonPay()) {
                paymentMethodHelper.changePaymentMethod(selectedPaymentMethod, type);
            }
            else {
                presenter.submitSettlementType(type);
            }
        });
        dialog.show(requireFragmentManager(), "dialog_settlement_types");
    }

    @Override
    public void showSettlementError() {
    }

    @Override
    public void showSettlementDialog(List<SettlementType> settlementTypes,
                                     PaymentMethodSettlementDialog.Callback listener) {
    }

    /**
     * Handles the browser-tab redirect. A status of OK, in any case, fetches the method created
     * under the URI's request_id on an IO thread and continues on the main thread in
     * onPaymentMethodResult. NOTOK, or a failed fetch, shows the same error dialog, and a missing
     * or other status does nothing.
     */
    public void handleAmazonResult(Uri uri) {
        String status = uri.getQueryParameter("status");
        if(status != null && status.equalsIgnoreCase("OK")) {
            String requestId = uri.getQueryParameter("request_id");
            taxiBackend.getPaymentMethod(requestId, "REQUEST_ID")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onPaymentMethodResult, throwable -> {
                        Timber.e(throwable);
                        DialogHelper.showCancelableDialog(requireContext(), getString(R.string.error_title),
                                getString(R.string.new_payment_method_error_amazon), null);
                    });
        }
        else if("NOTOK".equalsIgnoreCase(status)) {
            DialogHelper.showCancelableDialog(requireContext(), getString(R.string.error_title),
                    getString(R.string.new_payment_method_error_amazon), null);
        }
    }

    @Override
    public void hideProgressView() {
        views.progress.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingDialog() {
        loadingDialog.dismissProgress();
    }

    @Override
    public void onPaymentMethodSelected(PaymentMethodType type) {
        selectedType = type;

        if (type.isBraintree()) {
            startDropIn(type);
        }
        else if (type.isCoupon()) {
            startCouponInput(type);
        }
        else if (type.isWireCard()) {
            startWireCardPayment(type);
        }
        else if (type.isAmazonPay()) {
            startAmazonPay(type);
        }
        else if (type.isStandard() || type.isExtendedStandard()) {
            startStandardPayment(type);
        }
        else if(type.isWebPayment()) {
            startWebPayment(type);
        }
    }

    @Override
    public void onPaymentMethodChanged(PaymentMethodPostResult result, String orderId) {
        finishWithResult();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2004: // WireCard
                    // The WireCard screen returns the created method under the "data" extra.
                    onPaymentMethodResult((PaymentMethod) data.getSerializableExtra("data"));
                    break;
                case 2002: // coupon
                case 2003: // standard payment method
                    finishWithResult();
                    break;
                case 2005: // Braintree drop-in
                    Timber.d("Result BT");
                    // Reads the result by the drop-in library's extra key and passes only the
                    // nonce string on; the presenter then builds and posts the request.
                    DropInResult result = (DropInResult)
                            data.getParcelableExtra("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT");
                    PaymentMethodNonce paymentMethod = result.getPaymentMethodNonce();
                    presenter.submitPaymentMethod(paymentMethod.getNonce());
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            Timber.d("The user canceled.");
        } else if(requestCode == 2005) {
            Exception error = (Exception) data.getSerializableExtra("com.braintreepayments.api.dropin.EXTRA_ERROR");
            Timber.e(error, "Result BT");
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // views must exist before initViews runs, because initViews attaches the adapter to the
        // list.
        View contentView = inflater.inflate(R.layout.fragment_new_payment_method_list, container, false);
        views = new PaymentMethodListViews(contentView);
        initViews();

        return contentView;
    }

    @Override
    public void onDestroy() {
        if (serviceIntent != null) {
            requireActivity().stopService(serviceIntent);
        }
        super.onDestroy();
    }

}
