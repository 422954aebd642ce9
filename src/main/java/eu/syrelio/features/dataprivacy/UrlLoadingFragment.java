/*
 * Loads one URL, given as a fragment argument, into a WebView with JavaScript enabled. The
 * progress indicator is hidden once the page finishes or an error is reported.
 */
package eu.syrelio.features.dataprivacy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import at.austrosoft.t4me.MB_DTMTaxi.R;

public class UrlLoadingFragment extends Fragment {
   private ProgressBar progressBar;
   /**
    * Both callbacks set the progress bar to View.GONE (8), so it disappears on whichever finish or
    * error callback arrives first.
    */
   private WebViewClient webViewClient = new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
         super.onPageFinished(view, url);
         UrlLoadingFragment.this.progressBar.setVisibility(8);
      }

      @Override
      public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
         super.onReceivedError(view, request, error);
         UrlLoadingFragment.this.progressBar.setVisibility(8);
      }
   };
   private WebView webView;

   public static UrlLoadingFragment newInstance(String url) {
      Bundle arguments = new Bundle();
      arguments.putString("url", url);
      UrlLoadingFragment fragment = new UrlLoadingFragment();
      fragment.setArguments(arguments);
      return fragment;
   }

   private void loadContent() {
      // Assumes the arguments are present, as newInstance sets them, and would throw for a
      // fragment built any other way.
      String url = this.getArguments().getString("url");
      // The client must be attached before loadUrl so that callbacks for the first page reach it.
      this.webView.setWebViewClient(this.webViewClient);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.loadUrl(url);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View view = inflater.inflate(R.layout.fragment_data_privacy, container, false);
      this.webView = (WebView)view.findViewById(R.id.web);
      this.progressBar = (ProgressBar)view.findViewById(android.R.id.progress);
      // Runs only after webView and progressBar are looked up, since loadContent and the client
      // callbacks use both. Each new view creation loads the URL again.
      this.loadContent();
      return view;
   }
}
