/*
 * Payment screen that shows whichever step a PayingPresenter reports through the PayingView
 * callbacks. onCreate builds the presenter on the app's API client and analytics, wires the
 * cancel, checkout, code input and rest-amount controls to it, passes an optional PaymentInfo,
 * then resets and starts the payment. Search, checkout and paid views share one layout and are
 * switched by visibility, while a required action puts an OpenUrlFragment over the content under
 * TAG_ACTION. Events of PaymentActionsViewModel and back presses both find that fragment by its
 * tag; onDestroy stops the presenter.
 */
package eu.syrelio.features.payment.paying;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.api.model.payment.process.PaymentProcessAction;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;
import eu.syrelio.api.model.payment.process.PaymentProcessState;
import eu.syrelio.api.model.payment.process.PaymentTransaction;
import eu.syrelio.api.model.payment.process.RestAmount;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.payment.checkout.CheckoutView;
import eu.syrelio.customviews.payment.codeinput.CodeInputLayout;
import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.business.SelectedCostCenter;
import eu.syrelio.features.payment.actions.ActionFragment;
import eu.syrelio.features.payment.actions.OpenUrlFragment;
import eu.syrelio.features.payment.actions.PaymentActionsViewModel;
import eu.syrelio.features.payment.paying.view.PayingViewHolder;

import io.reactivex.Single;

/**
 * Hosts one payment process driven by PayingPresenter: a search animation while the process is
 * searched for (the user may type the pairing code the taxi's terminal shows), then the checkout
 * of the found process, a page of the payment provider when an action is required, and the paid
 * ride with its driver. A PaymentInfo extra (order and driver) is optional; without it the process
 * is created from scratch.
 */
public class PayingActivity extends BaseActivity2 implements PayingView, CheckoutView.CheckoutCallback,
        CodeInputLayout.CodeInputCallback {

    private static final String EXTRA_PAYMENT_INFO = "payment_info";
    /**
     * The one tag that showAction, closeAction and onBackPressed use to reach the action fragment.
     */
    private static final String TAG_ACTION = "payment_action";
    /**
     * Request code for the cost centre picker that getSelectedCostCenter starts.
     */
    private static final int REQUEST_COST_CENTER = 121;

    private PayingContract presenter;
    private ProgressAnimator progressAnimator;
    private PayingViewHolder views;

    public static Intent createIntent(Context context, PaymentInfo paymentInfo) {
        return new Intent(context, PayingActivity.class).putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying);

        views = new PayingViewHolder(this);
        // The animator works on searchContainer and searchCircle, which the search states below
        // also switch.
        progressAnimator = new ProgressAnimator(views.searchContainer, views.searchCircle);

        App application = (App) getApplication();
        // The presenter calls back into this activity as its PayingView.
        presenter = new PayingPresenter(this, application.getApiClient(), application.getAnalytics());

        views.cancelImage.setOnClickListener(v -> presenter.cancelPayment());
        views.cancelButton.setOnClickListener(v -> presenter.cancelPayment());
        views.checkout.setCheckoutCallback(this);
        views.codeInput.setCodeInputCallback(this);
        views.restAmount.setOnOkClickListener(v -> presenter.showOrderResult());
        // The provider's page hands its result over; the process state tells how it went on.
        ViewModelProviders.of(this).get(PaymentActionsViewModel.class).getEvents().observe(this, result -> closeAction());

        // Without PaymentInfo no driver is shown at start and the presenter gets no info.
        PaymentInfo paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        if (paymentInfo != null) {
            presenter.setPaymentInfo(paymentInfo);
            showDriverInfo(paymentInfo.getDriverInfo());
        }
        // Runs on every onCreate, so a recreated activity resets and starts the payment again with
        // the same extra.
        presenter.resetPaymentRequest();
        presenter.startPayment();
    }

    /** Back from choosing the payment method: the checkout shows the choice. */
    @Override
    protected void onResume() {
        super.onResume();
        // Only when the checkout is visible; in the search or paid states resuming does nothing.
        if (views.checkout.isShown()) {
            views.checkout.submitPayment();
        }
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The action fragment gets the back press first; only when it does not consume it is the
        // payment cancelled, so back never finishes the activity directly.
        Fragment action = getSupportFragmentManager().findFragmentByTag(TAG_ACTION);
        if (action instanceof ActionFragment && ((ActionFragment) action).onBackPressed()) {
            return;
        }
        presenter.cancelPayment();
    }

    @Override
    public void showOrder(Order order) {
        // Final paid view: search and checkout hidden, cancel gone, and the next button closes
        // instead of skipping.
        progressAnimator.hide();
        views.searchContainer.setVisibility(View.GONE);
        views.checkout.setVisibility(View.GONE);
        views.dataContainer.setVisibility(View.VISIBLE);
        views.paymentTitle.setText(R.string.paying_paid_title);
        views.driverInfo.showDriver(order.getDriverName(), order.getDriverImage());
        views.cancelButton.setVisibility(View.GONE);
        views.nextButton.setVisibility(View.VISIBLE);
        views.nextButton.setText(R.string.action_close);
        views.nextButton.setOnClickListener(v -> close());
    }

    @Override
    public void showDriverInfo(DriverInfo driverInfo) {
        views.driverInfo.showDriver(driverInfo.getDriverName(), driverInfo.getDriverImage());
    }

    @Override
    public void showPaymentResult(PaymentProcessState state) {
        // Only stops the animation; the state itself is not displayed.
        progressAnimator.hide();
    }

    @Override
    public void showBackendError(BackendError error) {
        // Dismissing the dialog closes the screen.
        ErrorDialog.showErrorDialog(this, error, (dialog, which) -> close());
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPaymentProcess(PaymentProcess paymentProcess) {
        // Switches from searching to checkout: code input and next button go, data area and
        // checkout show.
        progressAnimator.hide();
        views.searchContainer.setVisibility(View.GONE);
        views.codeInput.setVisibility(View.GONE);
        views.nextButton.setVisibility(View.GONE);
        views.dataContainer.setVisibility(View.VISIBLE);
        views.checkout.setVisibility(View.VISIBLE);
        views.paymentTitle.setText(R.string.paying_checkout_title);
        views.checkout.setPaymentProcessData(paymentProcess);
    }

    @Override
    public void showPaymentMethods(PaymentProcessPaymentMethods paymentMethods) {
        // Updates the checkout in place and leaves all visibility as it is.
        views.checkout.setPaymentProcessPaymentMethods(paymentMethods);
    }

    @Override
    public void showRestAmount(PaymentTransaction transaction, RestAmount restAmount, String orderId) {
        // The rest amount replaces the checkout and uses the transaction's currency.
        views.checkout.setVisibility(View.GONE);
        views.restAmount.bindRestAmount(transaction.getCurrency(), restAmount);
        views.restAmount.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgress() {
        progressAnimator.show();
    }

    @Override
    public void showSearching(PaymentProcessState state) {
        // Search state: data hidden, code input tied to the current process id and given the next
        // button.
        views.dataContainer.setVisibility(View.GONE);
        views.searchTitle.setText(R.string.paying_search_title);
        views.searchDescription.setText(R.string.paying_search_description);
        views.codeInput.setPaymentProcessID(presenter.getPaymentProcessId());
        views.codeInput.setNextButton(views.nextButton);
        views.codeInput.setVisibility(View.VISIBLE);
        views.nextButton.setVisibility(View.VISIBLE);
        progressAnimator.show();
    }

    @Override
    public void showPending(PaymentProcessState state) {
        progressAnimator.show();
    }

    @Override
    public void showCancelled(PaymentProcessState state) {
        // A cancelled process closes the screen at once, with no message.
        close();
    }

    @Override
    public void showFailed(PaymentProcessState state) {
        progressAnimator.hide();
        // The dialog gets no backend error; its button restarts the payment.
        ErrorDialog.showErrorDialog(this, null, (dialog, which) -> presenter.restartPayment());
    }

    @Override
    public void showActionRequired(PaymentProcessState state) {
        // Only hides the data area; the page itself is added by showAction.
        views.dataContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCompleted(PaymentProcessState state) {
        // Like showOrder's paid view, but next goes on through skipWaiting instead of closing.
        progressAnimator.hide();
        views.searchContainer.setVisibility(View.GONE);
        views.checkout.setVisibility(View.GONE);
        views.dataContainer.setVisibility(View.VISIBLE);
        views.paymentTitle.setText(R.string.paying_paid_title);
        views.nextButton.setText(R.string.action_next);
        views.nextButton.setOnClickListener(v -> presenter.skipWaiting());
        views.nextButton.setVisibility(View.VISIBLE);
    }

    /** Opens the page the payment needs (e.g. the card issuer's 3-D Secure check). */
    @Override
    public void showAction(PaymentProcessAction action) {
        // Replacing android.R.id.content puts the page over the whole screen; the tag lets
        // closeAction and onBackPressed find it again.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, OpenUrlFragment.newInstance(action.getUrl()), TAG_ACTION)
                .commit();
    }

    private void closeAction() {
        // Runs on each PaymentActionsViewModel event; without an action fragment it does nothing.
        Fragment action = getSupportFragmentManager().findFragmentByTag(TAG_ACTION);
        if (action != null) {
            getSupportFragmentManager().beginTransaction().remove(action).commit();
        }
    }

    @Override
    public void onPaymentSuccess() {
        // After the checkout submits, the screen goes back to the search animation while the
        // process continues.
        views.checkout.setVisibility(View.GONE);
        views.dataContainer.setVisibility(View.GONE);
        views.searchContainer.setVisibility(View.VISIBLE);
        progressAnimator.show();
    }

    @Override
    public void onPaymentCancelled() {
        // Cancelling from the checkout takes the same path as the cancel buttons.
        presenter.cancelPayment();
    }

    @Override
    public Single<SelectedCostCenter> getSelectedCostCenter() {
        // Only RESULT_OK results are mapped to the extra; any other result leaves the Maybe empty,
        // and toSingle then fails with NoSuchElementException.
        return startActivityForResultMaybe(CostCenterSelectionActivity.createIntent(this), REQUEST_COST_CENTER)
                .filter(result -> result.getResultCode() == Activity.RESULT_OK)
                .map(result -> (SelectedCostCenter) result.getData().getParcelableExtra(CostCenterSelectionActivity.EXTRA_COST_CENTER))
                .toSingle();
    }

    @Override
    public void onProcessReady(PaymentProcess process) {
        // A process found from the entered code goes to the presenter as the selected one.
        presenter.selectPaymentProcess(process);
    }
}
