package eu.syrelio.features.payment.addpaymentmethod.wirecard;

import eu.syrelio.api.model.payment.PaymentMethodType;

/**
 * Loads the payment form and confirms the result after the request was processed.
 *
 */
public interface WireCardPresenter
{
	/**
	 * Loads the payment form for the given payment method type with a new request id.
	 */
	void start(PaymentMethodType paymentMethodType);

	/**
	 * Confirms the dataset with the request id and finishes the view if successful.
	 */
	void confirmPayment();
}
