/*
 * onCreate reads the config and toolbar extras that IntentBuilder writes. It hooks progress and
 * error callbacks to the web-view, then loads through config.loader. A main-frame error calls
 * showError, which inflates the error layout once into the web-view's parent. That call may also
 * reload the page once on its own. reload needs errorView to exist, so only showError's paths lead
 * to it.
 */
package at.norvatix.web.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import at.austrosoft.t4me.MB_DTMTaxi.R;

/**
 * Shows a web page in a web-view as its {@link WebViewConfig} describes: the page loader, the
 * loading progress and the layout shown when the page fails to load.
 */
public class A3WebActivity extends AppCompatActivity {

    /**
     * These extra keys are shared by IntentBuilder, which writes them, and onCreate, which reads
     * them.
     */
    private static final String EXTRA_CONFIG = "config";
    private static final String EXTRA_SHOW_TOOLBAR = "show_toolbar";
    private static final String EXTRA_TITLE = "title";

    private WebViewConfig config;
    private WebView webView;
    private View errorView;
    /**
     * Set by the first automatic reload and never cleared, so each activity instance reloads on
     * its own at most once. It is not kept in the saved instance state.
     */
    private boolean reloadedOnError;

    public static IntentBuilder createIntentBuilder(Context context, WebViewConfig config) {
        return new IntentBuilder(context, config);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.a3_webview_fragment);
        // The callbacks and the load below use config without a null check, so the intent must
        // carry one; intents from IntentBuilder always do.
        config = getIntent().getParcelableExtra(EXTRA_CONFIG);

        if (getIntent().getBooleanExtra(EXTRA_SHOW_TOOLBAR, false)) {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setVisibility(View.VISIBLE);
            setSupportActionBar(toolbar);
            // The title is applied only inside this branch, so the builder's setTitle has no
            // effect without showToolbar.
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }

        ProgressBar progress = findViewById(ViewIds.progress_horizontal);
        webView = findViewById(ViewIds.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                // With progressEnabled, a value of 40 shows the bar at 40 and 100 hides it.
                // Without progressEnabled the bar stays hidden.
                progress.setVisibility(config.progressEnabled && newProgress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Failed sub-resources such as images or scripts are ignored; only a failure of
                // the page itself shows the error layout.
                if (request.isForMainFrame()) {
                    showError();
                }
            }
        });
        if (config.enabled) {
            config.loader.loadInto(webView);
        }
    }

    private void showError() {
        if (errorView == null) {
            ViewGroup container = (ViewGroup) webView.getParent();
            // The view is inflated without attaching and then added, so it takes the container's
            // layout params. The reload button is optional in the layout.
            errorView = LayoutInflater.from(this).inflate(config.errorLayoutId, container, false);
            container.addView(errorView);
            View reload = errorView.findViewById(ViewIds.action_reload);
            if (reload != null) {
                reload.setOnClickListener(v -> reload());
            }
        }
        errorView.setVisibility(View.VISIBLE);
        // With reloadOnError, the first error shows the view, then reload hides it and loads
        // again. A second error leaves it shown until the user taps reload.
        if (config.reloadOnError && !reloadedOnError) {
            reloadedOnError = true;
            reload();
        }
    }

    private void reload() {
        errorView.setVisibility(View.GONE);
        config.loader.loadInto(webView);
    }

    /**
     * Builds the intent that starts this activity.
     */
    public static class IntentBuilder {
        private final Intent intent;

        IntentBuilder(Context context, WebViewConfig config) {
            intent = new Intent(context, A3WebActivity.class).putExtra(EXTRA_CONFIG, config);
        }

        public IntentBuilder showToolbar() {
            intent.putExtra(EXTRA_SHOW_TOOLBAR, true);
            return this;
        }

        public IntentBuilder setTitle(String title) {
            intent.putExtra(EXTRA_TITLE, title);
            return this;
        }

        public Intent build() {
            return intent;
        }
    }
}
