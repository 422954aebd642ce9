/*
 * Single-method contract for starting the load of payment method types, implemented by the type
 * presenter.
 */
package eu.syrelio.features.payment.addpaymentmethod.list;

public interface PaymentMethodTypesLoader {

    void loadPaymentMethodTypes();

}
