/*
 * Mirrors the web view's loading progress onto the `H5WebViewActivity` progress bar and copies
 * each page title into the activity title.
 */
package com.syralor.tfb.activity.shopping;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class H5WebChromeClient extends WebChromeClient {

    final H5WebViewActivity activity;

    H5WebChromeClient(H5WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs 0–100, which matches the `setMax(100)` in `initView`.
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // `H5WebViewClient.onPageFinished` may set the title again afterwards, but it skips titles
        // that contain the host.
        activity.setTitleText(title);
        super.onReceivedTitle(view, title);
    }

}
