package eu.syrelio.features.payment.methodselection;

import eu.syrelio.api.model.order.PaymentMethod;

import java.util.List;

public interface PaymentMethodSelectionView
{
	/**
	 * Called when there are no methods; makes the empty text visible.
	 */
	void showProgress();

	/**
	 * Displays the new payment method list to add a new payment method.
	 */
	void openNewMethodList();

	void showMethods(List<PaymentMethod> paymentMethod);

	/**
	 * Displays the coupon input to add a new coupon.
	 */
	void openCouponInput();
}
