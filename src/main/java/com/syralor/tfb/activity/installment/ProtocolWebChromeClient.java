package com.syralor.tfb.activity.installment;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Keeps the progress bar in step with the page. The title stays the one chosen by protocolType.
 */
class ProtocolWebChromeClient extends WebChromeClient {

    final ProtocolHtmlActivity activity;

    ProtocolWebChromeClient(ProtocolHtmlActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }
}
