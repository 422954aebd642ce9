/*
 * Keeps the list of settlement types offered in the dialog and turns a chosen type into an update
 * request through TaxiApi. The request runs on the io scheduler and its result is observed on the
 * Android main thread, so the view callbacks can touch the UI. setSettlementTypes should be called
 * before openSettlementDialog, because until then the list passed to the view is still null.
 */
package eu.syrelio.features.payment.settlement;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.SettlementType;
import eu.syrelio.api.model.request.PaymentMethodRequest;
import eu.syrelio.common.RxObserver;
import eu.syrelio.features.payment.overview.dialogs.PaymentMethodSettlementDialog;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Sends settlement changes to the backend and reports each result to the view with the id of its
 * own request.
 */
public class SettlementPresenterImpl implements SettlementPresenter {
    private final SettlementView view;
    private final TaxiApi apiClient;

    /**
     * Stored by reference: getSettlementTypes returns the same list that was set, and later
     * changes to that list show up in the next dialog.
     */
    private List<SettlementType> settlementTypes;

    /**
     * Reports the result with the id of the method whose change was requested.
     */
    private Observer<PaymentMethodPostResult> resultObserver(String paymentMethodId) {
        // A success goes to view.onPaymentMethodChanged. A failure goes only to
        // showSettlementError, which receives neither the id nor the error.
        return new RxObserver<PaymentMethodPostResult>() {
            @Override
            public void onSuccess(PaymentMethodPostResult paymentMethodPostResult) {
                view.onPaymentMethodChanged(paymentMethodPostResult, paymentMethodId);
            }

            @Override
            public void onFailure(Throwable e) {
                view.showSettlementError();
            }
        };
    }

    public SettlementPresenterImpl(
            SettlementView view,
            TaxiApi taxiApi) {
        this.view = view;
        this.apiClient = taxiApi;
    }

    @Override
    public void openSettlementDialog(PaymentMethodSettlementDialog.Callback listener) {
        view.showSettlementDialog(settlementTypes, listener);
    }

    @Override
    public List<SettlementType> getSettlementTypes() {
        return settlementTypes;
    }

    @Override
    public void setSettlementTypes(List<SettlementType> settlementTypes) {
        this.settlementTypes = settlementTypes;
    }

    @Override
    public void changePaymentMethod(PaymentMethod paymentMethod, SettlementType settlementType) {
        // The request body holds only the new settlement type id and the method's existing payment
        // type. The method id is passed separately to updatePaymentMethod. A null settlementType
        // throws here, before any request is sent.
        PaymentMethodRequest paymentMethodRequest = new PaymentMethodRequest();
        paymentMethodRequest.setSettlementTypeId(settlementType.getId());
        paymentMethodRequest.setPaymentType(paymentMethod.getPaymentType());

        // The same id goes into the request and into the view callback.
        apiClient
                .updatePaymentMethod(paymentMethod.getId(), paymentMethodRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resultObserver(paymentMethod.getId()));
    }
}
