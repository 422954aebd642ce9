/*
 * Binds the web view and progress bar of the wirecard layout; the activity's content view must be
 * set first or the lookups return null.
 */
package eu.syrelio.features.payment.addpaymentmethod.wirecard.views;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class WireCardViews
{
	public final WebView webView;
	public final ProgressBar progressBar;

	public WireCardViews(Activity activity)
	{
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		webView = activity.findViewById(R.id.web);
		progressBar = activity.findViewById(R.id.progress);

	}
}
