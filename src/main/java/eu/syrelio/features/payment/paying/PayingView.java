/*
 * Lists the calls that render one payment: the order and driver, the available methods and the
 * running process, progress, a rest amount with its transaction and order id, an action, backend
 * errors, and closing the screen. Searching, pending, cancelled, failed, action-required and
 * completed each have their own method that receives the whole PaymentProcessState, alongside
 * showPaymentResult, so an implementation can tell the states apart by which method is called.
 */
package eu.syrelio.features.payment.paying;

import eu.syrelio.api.model.BackendError;
import eu.syrelio.api.model.Order;
import eu.syrelio.api.model.payment.process.PaymentProcess;
import eu.syrelio.api.model.payment.process.PaymentProcessAction;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;
import eu.syrelio.api.model.payment.process.PaymentProcessState;
import eu.syrelio.api.model.payment.process.PaymentTransaction;
import eu.syrelio.api.model.payment.process.RestAmount;

/**
 * What PayingPresenter shows on the paying screen.
 */
public interface PayingView {

    void showOrder(Order order);

    void showDriverInfo(DriverInfo driverInfo);

    void showPaymentResult(PaymentProcessState state);

    void showBackendError(BackendError error);

    void close();

    void showPaymentProcess(PaymentProcess paymentProcess);

    void showPaymentMethods(PaymentProcessPaymentMethods paymentMethods);

    void showRestAmount(PaymentTransaction transaction, RestAmount restAmount, String orderId);

    void showProgress();

    void showSearching(PaymentProcessState state);

    void showPending(PaymentProcessState state);

    void showCancelled(PaymentProcessState state);

    void showFailed(PaymentProcessState state);

    void showActionRequired(PaymentProcessState state);

    void showCompleted(PaymentProcessState state);

    void showAction(PaymentProcessAction action);
}
