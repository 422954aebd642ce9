package eu.syrelio.features.payment.paying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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

/**
 * Hosts one payment process driven by PayingPresenter: a search animation while the process is
 * searched for or pending, then the found process with its amount. A PaymentInfo extra (order and
 * driver) is optional; without it the process is created from scratch.
 */
public class PayingActivity extends BaseActivity2 implements PayingView {

    private static final String EXTRA_PAYMENT_INFO = "payment_info";

    private PayingContract presenter;
    private ProgressAnimator progressAnimator;

    private ImageView cancelImage;
    private LinearLayout searchContainer;
    private TextView searchTitle;
    private TextView searchDescription;
    private LinearLayout dataContainer;
    private TextView paymentTitle;
    private Button cancelButton;
    private Button nextButton;

    public static Intent createIntent(Context context, PaymentInfo paymentInfo) {
        return new Intent(context, PayingActivity.class).putExtra(EXTRA_PAYMENT_INFO, paymentInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paying);

        cancelImage = findViewById(R.id.btCancelPayment);
        searchContainer = findViewById(R.id.vgSearchPayment);
        searchTitle = findViewById(R.id.tvSearchTitle);
        searchDescription = findViewById(R.id.tvSearchDescription);
        dataContainer = findViewById(R.id.vgData);
        paymentTitle = findViewById(R.id.tvPaymentTitle);
        cancelButton = findViewById(R.id.btCancel);
        nextButton = findViewById(R.id.btNext);
        progressAnimator = new ProgressAnimator(searchContainer, findViewById(R.id.ivSearchCircle));

        App application = (App) getApplication();
        presenter = new PayingPresenter(this, application.getApiClient(), application.getAnalytics());

        cancelImage.setOnClickListener(v -> presenter.cancelPayment());
        cancelButton.setOnClickListener(v -> presenter.cancelPayment());
        nextButton.setOnClickListener(v -> presenter.skipWaiting());

        PaymentInfo paymentInfo = getIntent().getParcelableExtra(EXTRA_PAYMENT_INFO);
        if (paymentInfo != null) {
            presenter.setPaymentInfo(paymentInfo);
        }
        presenter.resetPaymentRequest();
        presenter.startPayment();
    }

    @Override
    protected void onDestroy() {
        presenter.stop();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        presenter.cancelPayment();
    }

    @Override
    public void showOrder(Order order) {
        progressAnimator.hide();
        dataContainer.setVisibility(View.GONE);
        searchTitle.setText(order.getDriverName());
        searchDescription.setText(order.getCompanyName());
    }

    @Override
    public void showDriverInfo(DriverInfo driverInfo) {
        searchTitle.setText(driverInfo.getDriverName());
    }

    @Override
    public void showPaymentResult(PaymentProcessState state) {
        progressAnimator.hide();
    }

    @Override
    public void showBackendError(BackendError error) {
        ErrorDialog.showErrorDialog(this, error, (dialog, which) -> close());
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void showPaymentProcess(PaymentProcess paymentProcess) {
        progressAnimator.hide();
        dataContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPaymentMethods(PaymentProcessPaymentMethods paymentMethods) {
        dataContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void showRestAmount(PaymentTransaction transaction, RestAmount restAmount, String orderId) {
        paymentTitle.setText(restAmount.getTitle());
        searchDescription.setText(restAmount.getMessage());
    }

    @Override
    public void showProgress() {
        progressAnimator.show();
    }

    @Override
    public void showSearching(PaymentProcessState state) {
        dataContainer.setVisibility(View.GONE);
        progressAnimator.show();
    }

    @Override
    public void showPending(PaymentProcessState state) {
        progressAnimator.show();
    }

    @Override
    public void showCancelled(PaymentProcessState state) {
        close();
    }

    @Override
    public void showFailed(PaymentProcessState state) {
        progressAnimator.hide();
        ErrorDialog.showErrorDialog(this, null, (dialog, which) -> presenter.restartPayment());
    }

    @Override
    public void showActionRequired(PaymentProcessState state) {
        dataContainer.setVisibility(View.GONE);
    }

    @Override
    public void showCompleted(PaymentProcessState state) {
        dataContainer.setVisibility(View.GONE);
    }

    @Override
    public void showAction(PaymentProcessAction action) {
    }
}
