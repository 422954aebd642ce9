package eu.syrelio.features.payment.methodselection;

import eu.syrelio.api.model.order.PaymentMethod;

import java.util.List;

public interface PaymentMethodSelectionPresenter
{

	/**
	 * @return selected payment methods; in coupon mode all selected payment methods, otherwise
	 * only the single selected payment method.
	 */
	List<PaymentMethod> getSelectedMethods();

	/**
	 * Outside coupon mode only the first element is kept, so the list must not be empty.
	 */
	void setSelectedMethods(List<PaymentMethod> paymentMethods);

	/**
	 * Reloads the payment methods for the current payment reference.
	 *
	 * @param amount estimated price
	 */
	void charge(double amount);

	void addMethod();

	/**
	 * Shows the given methods; an empty list shows the empty text.
	 */
	void loadMethods(List<PaymentMethod> paymentMethods);
}
