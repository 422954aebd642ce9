/*
 * Callbacks the type presenter makes on its screen: show and hide indicators around its two
 * requests, deliver the loaded types and the post result, report errors, offer settlement types,
 * and select a type when preselecting by id.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.payment.PaymentMethodPostResult;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.api.model.payment.PaymentMethodTypesResult;
import eu.syrelio.api.model.payment.SettlementType;

import java.util.List;

public interface PaymentMethodListView {

    void hideProgressView();

    void onPaymentMethodSelected(PaymentMethodType type);

    void showProgressView();

    void showPaymentMethodTypes(PaymentMethodTypesResult result);

    void showSettlementTypes(List<SettlementType> types);

    void showError(BackendError error);

    void showLoadingDialog();

    void hideLoadingDialog();

    void onPaymentMethodPosted(PaymentMethodPostResult result);

}
