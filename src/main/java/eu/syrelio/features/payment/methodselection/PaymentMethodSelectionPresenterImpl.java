/*
 * Keeps the payment method selection in a shared PaymentRequestStore and drives the selection
 * view. A single flag switches between coupon mode, where a list of methods is stored and all
 * available methods are shown, and single mode, where one method is stored and the suggested
 * methods are shown. charge fetches methods for the store's payment reference, and the observer
 * writes both lists back to the store before showing one.
 */
package eu.syrelio.features.payment.methodselection;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.process.PaymentProcessPaymentMethods;
import eu.syrelio.common.RxObserver;
import eu.syrelio.common.factories.PaymentRequestStore;
import eu.syrelio.features.analytics.AnalyticsTracker;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class PaymentMethodSelectionPresenterImpl implements PaymentMethodSelectionPresenter
{
	private PaymentRequestStore paymentMethodStore;
	private TaxiApi backendClient;
	private boolean couponMode;

	/**
	 * Failures are swallowed, so the list stays as it was when a reload fails.
	 */
	private Observer<PaymentProcessPaymentMethods> methodsObserver =
		new RxObserver<PaymentProcessPaymentMethods>()
		{
			@Override
			public void onResult(PaymentProcessPaymentMethods data)
			{
				paymentMethodStore.setAvailablePaymentMethods(data.getAvailablePaymentMethods());
				paymentMethodStore.setSuggestedPaymentMethods(data.getSuggestedPaymentMethods());
				if (couponMode)
					loadMethods(data.getAvailablePaymentMethods());
				else
					loadMethods(data.getSuggestedPaymentMethods());
			}

			@Override
			public void onFailure(Throwable throwable)
			{
			}
		};
	private PaymentMethodSelectionView view;

	public PaymentMethodSelectionPresenterImpl(PaymentMethodSelectionView view, PaymentRequestStore paymentMethodStore,
		TaxiApi apiClient, boolean couponMode)
	{
		this.couponMode = couponMode;
		this.view = view;
		this.paymentMethodStore = paymentMethodStore;
		this.backendClient = apiClient;
	}

	@Override
	public List<PaymentMethod> getSelectedMethods()
	{
		// In single mode the one stored method is wrapped in a one-element list.
		if (couponMode)
			return paymentMethodStore.getSelectedPaymentMethods();
		else
			return CollectionsKt.listOf(paymentMethodStore.getSelectedPaymentMethod());
	}

	@Override
	public void setSelectedMethods(List<PaymentMethod> paymentMethods)
	{
		AnalyticsTracker.logEvent("PAYMENT", "PAYMENT_METHOD_CHANGED");
		// Every call is logged as an analytics event; in single mode only the first element is
		// stored, so the list must not be empty.
		if (couponMode)
			paymentMethodStore.setSelectedPaymentMethods(paymentMethods);
		else
			paymentMethodStore.setSelectedPaymentMethod(paymentMethods.get(0));
	}

	@Override
	public void charge(double price)
	{
		backendClient.getPaymentProcessPaymentMethods(paymentMethodStore.getPaymentReference(), price)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(methodsObserver);
	}

	@Override
	public void addMethod()
	{
		if (couponMode)
			view.openCouponInput();
		else
			view.openNewMethodList();
	}

	@Override
	public void loadMethods(List<PaymentMethod> paymentMethods)
	{
		// An empty list routes to showProgress, which the fragment uses to show its empty text.
		if (paymentMethods.isEmpty())
			view.showProgress();
		else
			view.showMethods(paymentMethods);
	}
}
