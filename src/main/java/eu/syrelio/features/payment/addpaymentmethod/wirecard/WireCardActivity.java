/*
 * Shows a payment method type's web form in a WebView and returns the payment method it created.
 * The presenter builds the form URL and calls back loadUrl, the WebViewClient toggles the progress
 * bar per page load, and the page script reports its outcome through the ResultBridge object
 * registered as "app". On success the presenter fetches the new payment method and
 * finishWithResult hands it back as the "data" extra with RESULT_OK; on failure an error dialog
 * closes the activity when clicked. onCreate must bind the views before initialize runs, since
 * initialize configures the WebView.
 */
package eu.syrelio.features.payment.addpaymentmethod.wirecard;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import at.austrosoft.t4me.MB_DTMTaxi.R;

import eu.syrelio.App;
import eu.syrelio.api.client.taxibackend.TaxiApi;
import eu.syrelio.api.model.order.PaymentMethod;
import eu.syrelio.api.model.payment.PaymentMethodType;
import eu.syrelio.common.base.BaseActivity2;
import eu.syrelio.customviews.dialogs.DialogHelper;
import eu.syrelio.features.payment.addpaymentmethod.wirecard.views.WireCardViews;
import eu.syrelio.storage.AccountStorage;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity showing the payment form of a payment method type in a web view and returning the
 * added payment method.
 *
 */
public class WireCardActivity extends BaseActivity2
	implements WireCardView
{
	/**
	 * initialize reads the "type" extra back and uses it without a null check.
	 */
	public static Intent createIntent(Context context, PaymentMethodType paymentMethodType)
	{
		Intent intent = new Intent(context, WireCardActivity.class);
		intent.putExtra("type", paymentMethodType);
		return intent;
	}

	private WireCardPresenter presenter;
	private WireCardViews views;
	private WebViewClient webViewClient = new WebViewClient()
	{

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
			showProgress();
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			hideProgress();
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
		{
			super.onReceivedError(view, request, error);
			hideProgress();
		}
	};
	private PaymentMethodType paymentMethodType;

	private void initialize()
	{
		App app = (App) getApplication();
		TaxiApi apiClient = app.getApiClient();
		AccountStorage storage = app.appComponent.getStorage();

		presenter = new WireCardPresenterImpl(this, apiClient, storage);

		paymentMethodType = (PaymentMethodType) getIntent().getSerializableExtra("type");
		// JavaScript must be on for the page to reach the bridge, and the client and bridge are
		// set before presenter.start triggers the first load.
		views.webView.getSettings().setJavaScriptEnabled(true);
		views.webView.setWebViewClient(webViewClient);

		views.webView.addJavascriptInterface(new ResultBridge(), "app");

		presenter.start(paymentMethodType);
		setTitle(paymentMethodType.getName());
	}


	@Override
	public void loadUrl(String url)
	{
		final HashMap<String, String> headers = new HashMap<>();
		// The current user's parameters become request headers; WebView sends these extra headers
		// only with this initial request.
		App.getInstance().storage.getCurrentComponent().userParams().putParameters(headers);
		views.webView.loadUrl(url, headers);
	}

	@Override
	public void showProgress()
	{
		views.progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress()
	{
		views.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void finishWithResult(PaymentMethod paymentMethod)
	{
		Intent data = new Intent();
		data.putExtra("data", paymentMethod);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wirecard);
		views = new WireCardViews(this);
		setupToolbar();
		initialize();
	}

	public class ResultBridge
	{
		/**
		 * Clicking the error dialog's button closes the activity without setting a result.
		 */
		private DialogInterface.OnClickListener finishListener = (dialog, which) -> finish();

		/**
		 * Called by the page script with a JSON string; a missing "success" reads as false and a
		 * missing "message" as an empty string.
		 */
		@JavascriptInterface
		public void submitWirecardResult(String data)
		{
			try
			{
				JSONObject json = new JSONObject(data);
				boolean success = json.optBoolean("success");
				String message = json.optString("message");

				if (success)
					presenter.confirmPayment();
				else
					DialogHelper.showCancelableDialog(WireCardActivity.this, getString(R.string.error_title),
						message, finishListener);
			}
			catch (JSONException e)
			{
				// Text that is not valid JSON gets a generic error message in a dialog that cannot
				// be cancelled, only closed by its button.
				DialogHelper.showNonCancelableDialog(WireCardActivity.this, getString(R.string.error_title),
					getString(R.string.payment_wirecard_error_message), finishListener);
			}
		}
	}
}
