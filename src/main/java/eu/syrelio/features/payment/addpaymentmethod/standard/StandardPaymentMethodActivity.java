/*
 * Screen where the user fills in the input form of one payment method type and submits it. The
 * intent carries the type and the allowed settlement types. initialize hands the type to
 * StandardPaymentMethodPresenter, which builds the form and calls back configureForm to place it
 * in the layout. The send menu item validates through the presenter, then either opens the
 * settlement dialog, whose callback submits, or submits with no settlement. The presenter drives
 * the progress, error and result dialogs through this class, and cost center picking runs as a
 * separate activity bridged into an RxJava Single.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.common.MenuIconTinter;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.common.brandingconfig.BrandingAction;
import eu.syrelio.common.brandingconfig.BrandingConfigRepository;
import eu.syrelio.customviews.dialogs.ErrorDialog;
import eu.syrelio.customviews.dialogs.ProgressDialogHelper;
import eu.syrelio.features.analytics.AnalyticsTracker;
import eu.syrelio.features.business.CostCenterSelectionActivity;
import eu.syrelio.features.business.SelectedCostCenter;
import eu.syrelio.features.payment.addpaymentmethod.list.NewPaymentMethodDialogFragment;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;
import eu.syrelio.features.payment.settlement.SettlementPresenter;
import eu.syrelio.features.payment.settlement.SettlementPresenterImpl;
import eu.syrelio.features.payment.settlement.SettlementViewImpl;
import eu.syrelio.features.payment.addpaymentmethod.standard.views.FormViews;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

public class StandardPaymentMethodActivity extends BaseActivity2 implements StandardPaymentMethodView {

    /**
     * Created in initialize during onCreate. The menu and settlement callbacks use it.
     */
    private PaymentMethodPresenter presenter;
    private PaymentMethodType paymentMethod;

    private FormViews formConfigurator;
    private ProgressDialogHelper progressDialog;
    /**
     * Emitter of the cost center Single that is waiting for the picker activity's result. It is
     * null when no pick is pending, and onActivityResult clears it before signalling.
     */
    private SingleEmitter<SelectedCostCenter> costCenterEmitter = null;
    private SettlementPresenter settlementSelector;

    /**
     * Positive button of the result dialog. It records the added method for analytics, returns
     * RESULT_OK to the caller and closes this screen.
     */
    private final DialogInterface.OnClickListener doneClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            AnalyticsTracker.trackAdjustEvent(BrandingConfigRepository.getInstance().getActionValue(BrandingAction.ADD_PAYMENT_METHOD));
            AnalyticsTracker.logEvent("PAYMENT_SETTINGS", "PAYMENT_SETTINGS_METHOD_ADDED");
            setResult(RESULT_OK);
            finish();
        }
    };

    /**
     * Reached only after the form passed validation and the type requires a settlement. Submits
     * the form values with the chosen settlement type.
     */
    private final PaymentMethodSettlementDialog.Callback settlementListener = new PaymentMethodSettlementDialog.Callback() {
        @Override
        public void onSettlementSelected(SettlementType settlementType) {
            presenter.submit(settlementType);
        }
    };

    /**
     * initialize reads both extras back under the same keys. The settlement list must really be an
     * ArrayList, because the cast throws ClassCastException for any other List type.
     */
    public static Intent createIntent(Context context, PaymentMethodType paymentMethodType, List<SettlementType> settlementTypes) {
        Intent intent = new Intent(context, StandardPaymentMethodActivity.class);
        intent.putExtra("method", paymentMethodType);
        intent.putExtra("settlementTypes", (ArrayList<SettlementType>) settlementTypes);
        return intent;
    }

    /**
     * Must run after setContentView and after formConfigurator is created. loadFields calls back
     * configureForm, which reads formConfigurator.formLayout.
     */
    private void initialize() {

        paymentMethod = (PaymentMethodType) getIntent().getSerializableExtra("method");

        TaxiApi apiClient = ((App)getApplication()).getApiClient();

        presenter = new StandardPaymentMethodPresenter(this, apiClient, paymentMethod);
        SettlementViewImpl view = new SettlementViewImpl(this, getSupportFragmentManager());
        List<SettlementType> settlementTypes = (List<SettlementType>) getIntent().getSerializableExtra("settlementTypes");
        settlementSelector = new SettlementPresenterImpl(view, apiClient);
        settlementSelector.setSettlementTypes(settlementTypes);
        // The presenter and settlement selector must already exist here, because loadFields calls
        // configureForm on this activity before it returns.
        presenter.loadFields(this, paymentMethod.getInputForm().getFields());

        setTitle(paymentMethod.getName());
    }

    @Override
    public Single<SelectedCostCenter> selectCostCenter() {
        // A new request while one is still pending fails the earlier Single with
        // CancellationException, so its subscriber does not wait forever.
        if(costCenterEmitter != null) {
            costCenterEmitter.onError(new CancellationException());
        }
        // Single.create runs this body only on subscription, so the picker starts when the
        // presenter subscribes, not when this method returns. Request code 121 is matched in
        // onActivityResult.
        return Single.create(emitter -> {
            costCenterEmitter = emitter;
            startActivityForResult(CostCenterSelectionActivity.createIntent(this), 121);
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_standard);
        formConfigurator = new FormViews(this);
        showBackButton();
        initialize();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_payment_standard, menu);

        MenuItem item = menu.findItem(R.id.menuSend);
        // findItem returns null when the inflated menu lacks the item, and tinting is skipped
        // then.
        if(item != null) {
            MenuIconTinter.Companion.tintMenuItemIcon(this, item, R.color.colorAccent);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 121) {
            // The field is cleared first, so a later selectCostCenter call does not cancel a
            // request that has already finished.
            SingleEmitter<SelectedCostCenter> emitter = costCenterEmitter;
            costCenterEmitter = null;
            if (resultCode == RESULT_OK) {
                // The picked cost center comes back under the cost_center extra. Any other result
                // code, such as backing out of the picker, fails the Single with
                // CancellationException.
                SelectedCostCenter costCenter = data.getParcelableExtra("cost_center");
                emitter.onSuccess(costCenter);
            } else {
                emitter.onError(new CancellationException());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.menuSend) {
            // Invalid input only shows the validation errors. The click is consumed either way.
            if(presenter.isValid()) {
                if(paymentMethod.isSettlementRequired()) {
                    settlementSelector.openSettlementDialog(settlementListener);
                } else {
                    presenter.submit(null);
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void configureForm(com.github.dkharrat.nexusdialog.FormController form) {
        // Called by the presenter at the end of loadFields. The form's views are built into the
        // layout held by FormViews.
        form.recreateViews(formConfigurator.formLayout);
    }

    @Override
    public void showProgress() {
        // Each call makes a new helper. hideProgress dismisses it and drops the reference.
        progressDialog = new ProgressDialogHelper(this);
        progressDialog.showProgress();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isProgressShowing()) {
            progressDialog.dismissProgress();
            progressDialog = null;
        }
    }

    @Override
    public void showError(BackendError error) {
        ErrorDialog.showErrorDialog(this, error);
    }

    @Override
    public void showPaymentMethodResult(PaymentMethodPostResult paymentMethodPostResult) {
        // Not cancelable, so the back key and outside taps leave the dialog open.
        // doneClickListener handles its positive button.
        NewPaymentMethodDialogFragment dialog = NewPaymentMethodDialogFragment.newInstance(paymentMethodPostResult, paymentMethod);
        dialog.setPositiveClickListener(doneClickListener);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "dialog_result");
    }

}
