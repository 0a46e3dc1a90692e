/*
 * Page-level hooks for the `H5WebViewActivity` web view. When a page loads from the same scheme
 * and authority as the configured H5 address, it passes the auth JSON to the page's `init`
 * function. It records the finished URL for back-key handling and toggles the progress bar. It
 * also replaces a navigation to the error page with the logout dialog.
 */
package com.syralor.tfb.activity.shopping;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.Logger;

class H5WebViewClient extends WebViewClient {

    final H5WebViewActivity activity;

    H5WebViewClient(H5WebViewActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // For example, this runs `javascript:init({"sid":...,"uin":...,"sign":...})` after each
        // finished page from the H5 origin, including after back steps.
        if (isCreditH5Page(url)) {
            activity.webView.loadUrl("javascript:init(" + activity.authParams.toString() + ")");
        }
        // `H5BackKeyListener` compares this value with the index address.
        activity.currentUrl = url;
        activity.progressBar.setVisibility(View.GONE);
        // A title that contains the host text is left out, and the previous title stays.
        if (view.getTitle() != null && !view.getTitle().contains(activity.host)) {
            activity.setTitleText(view.getTitle());
        }
        super.onPageFinished(view, url);
    }

    /**
     * Compares scheme and authority (host plus any port) case-insensitively and ignores the path.
     * A null URL or a base without a scheme or authority gives false. For example, the same host
     * on a different port is not a match.
     */
    private boolean isCreditH5Page(String url) {
        if (url == null) {
            return false;
        }
        Uri page = Uri.parse(url);
        Uri base = Uri.parse(AppConfig.creditH5Url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(page.getScheme())
                && base.getAuthority() != null && base.getAuthority().equalsIgnoreCase(page.getAuthority());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Hidden again in `onPageFinished`.
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Errors are only logged; no page or dialog is shown for them.
        Logger.info("onReceivedError", "errorCode=" + errorCode);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        return super.shouldOverrideKeyEvent(view, event);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Whole-string match ignoring case, so the error address with a query or fragment added is
        // not caught. Returning true stops the WebView from loading it.
        if (url.equalsIgnoreCase(activity.errorUrl)) {
            activity.dialog.show();
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }
}
