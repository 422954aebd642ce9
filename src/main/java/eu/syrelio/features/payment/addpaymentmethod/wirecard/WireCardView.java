package eu.syrelio.features.payment.addpaymentmethod.wirecard;

import eu.syrelio.api.model.order.PaymentMethod;

/**
 * Displays the payment form and closes after the request was finished.
 *
 */
public interface WireCardView
{
	/**
	 * Loads the form page; the presenter calls it once the URL is built.
	 */
	void loadUrl(String url);

	void showProgress();

	/**
	 * Closes the screen and returns the confirmed payment method.
	 */
	void finishWithResult(PaymentMethod paymentMethod);
}
