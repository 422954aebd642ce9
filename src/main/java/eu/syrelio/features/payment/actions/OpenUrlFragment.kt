/*
 * Shows a payment page in a WebView and returns the string its JavaScript submits to a view model
 * shared with the activity. The target Uri travels through the fragment arguments, and
 * onViewCreated reads it, enables JavaScript, installs the page client and the "app" bridge, then
 * loads it. The page client switches between the progress, error and web views. The bridge accepts
 * a result only while the shown page has the target's scheme, host and port.
 */
package eu.syrelio.features.payment.actions

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.lifecycle.ViewModelProviders
import at.austrosoft.t4me.MB_DTMTaxi.R
import eu.syrelio.ViewIds
import timber.log.Timber

class OpenUrlFragment : ActionFragment() {

    companion object Factory {

        @JvmStatic
        fun newInstance(url: String): OpenUrlFragment {
            val uri = Uri.parse(url)
            // Reuses an existing arguments bundle or creates one; the "uri" key must match the one
            // read in onViewCreated.
            return OpenUrlFragment().apply {
                (arguments ?: Bundle().also { arguments = it }).putParcelable("uri", uri)
            }
        }
    }

    private lateinit var viewModel: PaymentActionsViewModel
    private lateinit var uri: Uri

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_open_url, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to the activity, so observers outside this fragment receive the
        // OpenUrlResult.
        viewModel = ViewModelProviders.of(requireActivity()).get(PaymentActionsViewModel::class.java)
        // A fragment created without newInstance has no "uri" argument and throws here.
        uri = arguments?.getParcelable<Uri>("uri")!!
        ViewModelProviders.of(requireActivity()).get<PaymentActionsViewModel>(PaymentActionsViewModel::class.java)
        val webView = requireView().findViewById<WebView>(ViewIds.web_view)

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = PageClient()
        // The page reaches the bridge as window.app, for example app.submitWebViewResult(...).
        webView.addJavascriptInterface(JsBridge(), "app")

        requireView().findViewById<WebView>(ViewIds.web_view).loadUrl(uri.toString())
    }

    /**
     * Returns true only when a step back in web history was taken; otherwise the press is left
     * unconsumed.
     */
    override fun onBackPressed(): Boolean {
        val webView = requireView().findViewById<WebView>(ViewIds.web_view)
        return if (webView.canGoBack()) {
            webView.goBack()
            true
        } else false
    }

    /**
     * Path and query are ignored. A null URL is rejected. A Uri without an explicit port reports
     * -1, so the same host written with ":443" does not match.
     */
    private fun isSameOrigin(url: String?): Boolean {
        val current = url?.let { Uri.parse(it) } ?: return false
        return current.scheme.equals(uri.scheme, ignoreCase = true) &&
                current.host.equals(uri.host, ignoreCase = true) &&
                current.port == uri.port
    }

    private fun showWebView() {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.error).visibility = View.GONE
        requireView().findViewById<WebView>(ViewIds.web_view).visibility = View.VISIBLE
    }

    private fun showErrorView(url: String) {
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = View.GONE
        requireView().findViewById<LinearLayout>(ViewIds.error).visibility = View.VISIBLE
        requireView().findViewById<WebView>(ViewIds.web_view).visibility = View.GONE
        // Reload retries the URL that failed, which may differ from the target Uri; each error
        // replaces the previous listener.
        requireView().findViewById<Button>(ViewIds.action_reload).setOnClickListener {
            requireView().findViewById<WebView>(ViewIds.web_view).loadUrl(url)
        }
    }

    /**
     * JavaScript hands its result to a view model shared with the activity.
     * We inject the return value and the original target URI into the view model.
     */
    inner class JsBridge {
        @JavascriptInterface
        fun submitWebViewResult(result: String) {
            Timber.d("PSD Result $result")
            // Bridge methods are called off the UI thread, so reading the WebView and publishing
            // the result are posted to it.
            requireView().findViewById<WebView>(ViewIds.web_view).post {
                if (!isSameOrigin(requireView().findViewById<WebView>(ViewIds.web_view).url)) {
                    return@post
                }
                // Work done, prevent further interactions with the html page
                requireView().findViewById<WebView>(ViewIds.web_view).loadUrl("about:blank")
                viewModel.events.setValue(OpenUrlResult(uri, result))
            }
        }
    }

    private inner class PageClient : WebViewClient() {

        /**
         * Remembers the URL that last raised an error, so the onPageFinished that follows the same
         * failed load keeps the error view.
         */
        private var failedUrl: String? = null

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            Timber.d("PSD Url Finished ")
            // Guards every requireView call, which would throw once the fragment is detached.
            if (isAdded && !isRemoving) {
                // Trace: X fails, so failedUrl becomes X and the error view shows.
                // onPageFinished(X) then clears failedUrl and leaves the error. A successful
                // reload of X finishes with failedUrl null and shows the web view.
                when (url) {
                    "about:blank" -> failedUrl = null
                    failedUrl -> failedUrl = null
                    else -> showWebView()
                }
            } else {
                // Don't interact with the fragment!
            }
        }

        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            if (isAdded && !isRemoving) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                failedUrl = failingUrl
                showErrorView(failingUrl)
            }
        }
    }
}
