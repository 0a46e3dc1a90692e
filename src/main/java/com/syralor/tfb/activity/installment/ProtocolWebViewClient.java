/*
 * Runs the protocol WebView's page lifecycle for ProtocolHtmlActivity. The progress bar appears
 * when a page starts and hides when it finishes, and each finished page's URL goes into the
 * activity's currentUrl. Pages on the H5 host receive the activity's params through a JavaScript
 * init call, and navigation to errorUrl is stopped.
 */
package com.syralor.tfb.activity.installment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ProtocolWebViewClient extends WebViewClient {

    final ProtocolHtmlActivity activity;

    ProtocolWebViewClient(ProtocolHtmlActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // init() receives the signed parameters only on pages of the H5 host.
        if (url != null && activity.hostName.equalsIgnoreCase(Uri.parse(url).getAuthority())) {
            activity.webView.loadUrl("javascript:init(" + activity.params.toString() + ")");
        }
        activity.currentUrl = url;
        activity.progressBar.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The error page is never loaded; the exit dialog is shown instead.
        if (url.equalsIgnoreCase(activity.errorUrl)) {
            activity.exitDialog.show();
            // Returning true tells the WebView the navigation is handled, so the current page
            // stays on screen.
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
