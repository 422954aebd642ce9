/*
 * Builds the payment form URL for a fresh request id and, once the page reports success, fetches
 * the payment method stored under that id and passes it to the view. start must run before
 * confirmPayment, since it sets the shared requestId.
 */
package eu.syrelio.features.payment.addpaymentmethod.wirecard;

import timber.log.Timber;

import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.common.LanguageHelper;
import eu.syrelio.storage.AccountStorage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.UUID;

/**
 * Controls the payment form logic.
 *
 */
public class WireCardPresenterImpl implements WireCardPresenter
{
	private WireCardView view;
	private TaxiApi backendClient;
	private String requestId;
	private AccountStorage storage;
	private LanguageHelper localeProvider;

	public WireCardPresenterImpl(WireCardView view, TaxiApi apiClient, AccountStorage storageProvider)
	{
		this.view = view;
		this.backendClient = apiClient;
		this.storage = storageProvider;
		this.localeProvider = new LanguageHelper();
	}

	@Override
	public void start(PaymentMethodType paymentMethodType)
	{
		view.showProgress();
		requestId = UUID.randomUUID().toString();

		String url;
		// Amazon Pay types use their own form path and all others the wirecard path; both get the
		// same query, e.g. request_id=<uuid>&locale=<locale>&payment_method_type_id=<id>.
		if (paymentMethodType.isAmazonPay()) {
			url = storage.getAccountNumber() + "paymentMethodTypes/amazonpay/form?" +
				"request_id=" + requestId + "&" +
				"locale=" + localeProvider.getLocale() + "&" +
				"payment_method_type_id=" + paymentMethodType.getId();
		} else {
			url = storage.getAccountNumber() + "wirecard/form?" +
				"request_id=" + requestId + "&" +
				"locale=" + localeProvider.getLocale() + "&" +
				"payment_method_type_id=" + paymentMethodType.getId();
		}

		view.loadUrl(url);
	}

	@Override
	public void confirmPayment()
	{
		// The lookup runs on an IO thread and delivers on the main thread; an error is only
		// logged, leaving the form open.
		backendClient.getPaymentMethod(requestId, "REQUEST_ID")
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(view::finishWithResult, Timber::e);
	}
}
