/*
 * Lists the presenter operations of a payment flow: set the payment info, start, poll, restart,
 * cancel, stop or skip waiting, pick a process, reload methods, reset the request and read the
 * process id.
 */
package eu.syrelio.features.payment.paying;

import eu.syrelio.api.model.payment.process.PaymentProcess;

/**
 * What the paying screen asks of its presenter.
 */
public interface PayingContract {

    void setPaymentInfo(PaymentInfo selectedMethod);

    void startPolling();

    void showOrderResult();

    void startPayment();

    void stop();

    void cancelPayment();

    void selectPaymentProcess(PaymentProcess paymentProcess);

    void restartPayment();

    void reloadPaymentMethods();

    void resetPaymentRequest();

    String getPaymentProcessId();

    void skipWaiting();
}
