/*
 * Callbacks the standard payment method presenter uses to drive its screen: it shows the built
 * form, progress, errors and the result, and picks a cost center delivered as a Single.
 */
package eu.syrelio.features.payment.addpaymentmethod.standard;

import com.github.dkharrat.nexusdialog.FormController;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.features.business.SelectedCostCenter;

import io.reactivex.Single;

public interface StandardPaymentMethodView {

    Single<SelectedCostCenter> selectCostCenter();
    void configureForm(FormController form);
    void showProgress();
    void hideProgress();
    void showError(BackendError error);
    void showPaymentMethodResult(PaymentMethodPostResult paymentMethodPostResult);

}
