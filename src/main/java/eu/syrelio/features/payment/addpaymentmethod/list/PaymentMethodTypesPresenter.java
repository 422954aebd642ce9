/*
 * Fetches and filters payment method types and posts new payment methods, reporting progress,
 * results and errors to the list view on the main thread. Loaded types are cached in typesResult,
 * which preselection and the settlement check read, so loadPaymentMethodTypes must complete first.
 * For the drop-in flow, setSelectedType must come before submitPaymentMethod, which builds the
 * request that submitSettlementType later completes and posts.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import android.text.TextUtils;

import eu.syrelio.api.client.taxibackend.BackendErrors;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.PaymentMethodTypesResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.api.model.request.PaymentMethodRequest;
import eu.syrelio.common.RxObserver;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class PaymentMethodTypesPresenter implements PaymentMethodTypesLoader {

    private final PaymentMethodListView view;
    /**
     * Built by submitPaymentMethod and reused by submitSettlementType, which only adds the
     * settlement id.
     */
    private PaymentMethodRequest paymentMethodRequest;
    private PaymentMethodType selectedType;
    private PaymentMethodTypesResult typesResult;
    private TaxiApi taxiBackend;

    /**
     * Hides the list spinner on both completion and error. Each emission is cached before the view
     * sees it, so the preselection that showPaymentMethodTypes triggers already finds the types.
     */
    private Observer<PaymentMethodTypesResult> typesObserver = new RxObserver<PaymentMethodTypesResult>() {
        @Override
        public void onComplete() {
            view.hideProgressView();
        }

        @Override
        public void onError(Throwable e) {
            view.hideProgressView();
            BackendError backendError = BackendErrors.toBackendError(e);
            Timber.d("onError: %s", backendError);
            view.showError(backendError);
        }

        @Override
        public void onNext(PaymentMethodTypesResult result) {
            typesResult = result;
            view.showPaymentMethodTypes(result);
        }
    };

    /**
     * The loading dialog is hidden on the item, on completion and on error, and the view hears of
     * the result only after the dialog is hidden.
     */
    private Observer<PaymentMethodPostResult> postObserver = new RxObserver<PaymentMethodPostResult>() {
        @Override
        public void onComplete() {
            view.hideLoadingDialog();
        }

        @Override
        public void onError(Throwable e) {
            view.hideLoadingDialog();
            BackendError backendError = BackendErrors.toBackendError(e);
            Timber.d("onError: %s", backendError);
            view.showError(backendError);
        }

        @Override
        public void onNext(PaymentMethodPostResult result) {
            view.hideLoadingDialog();
            view.onPaymentMethodPosted(result);
        }
    };

    public PaymentMethodTypesPresenter(PaymentMethodListView listView,
                                       TaxiApi taxiBackend) {
        this.view = listView;
        this.taxiBackend = taxiBackend;
    }

    private void postPaymentMethod() {
        view.showLoadingDialog();
        taxiBackend.createPaymentMethod(paymentMethodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(postObserver);
    }

    @Override
    public void loadPaymentMethodTypes() {
        view.showProgressView();
        taxiBackend.getPaymentMethodTypes()
                .map(PaymentMethodFilterKt::filterPaymentMethodTypes)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(typesObserver);
    }

    /**
     * Does nothing for an empty id or before types have loaded. Otherwise the first type whose id
     * matches is selected: id "b" among "a", "b", "b" selects the first "b".
     */
    public void selectPaymentMethodTypeById(String id) {
        if(!TextUtils.isEmpty(id) && typesResult != null && typesResult.getPaymentMethodTypes() != null) {
            for(PaymentMethodType type : typesResult.getPaymentMethodTypes()) {
                if(type.getId().equals(id)) {
                    view.onPaymentMethodSelected(type);
                    break;
                }
            }
        }
    }

    /**
     * Requires an earlier submitPaymentMethod, since it fills in the request that call built.
     */
    public void submitSettlementType(SettlementType type) {
        paymentMethodRequest.setSettlementTypeId(type.getId());
        postPaymentMethod();
    }

    public void setSelectedType(PaymentMethodType type) {
        this.selectedType = type;
    }

    /**
     * An empty nonce leaves the request without one. Settlement-required types with a non-empty
     * settlement list wait for the user's pick, and all other types post immediately.
     */
    public void submitPaymentMethod(String paymentMethodId) {
        paymentMethodRequest = new PaymentMethodRequest();
        if(!TextUtils.isEmpty(paymentMethodId)) {
            paymentMethodRequest.setNonce(paymentMethodId);
        }
        paymentMethodRequest.setPaymentMethodTypeId(selectedType.getId());

        if(selectedType.isSettlementRequired() && typesResult.getSettlementTypes() != null
                && !typesResult.getSettlementTypes().isEmpty()) {
            view.showSettlementTypes(typesResult.getSettlementTypes());
        }
        else {
            postPaymentMethod();
        }
    }
}
