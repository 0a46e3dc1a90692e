/*
 * Steers navigation inside the meal card WebView. A page start shows the progress bar. A page
 * finish hides it, records currentUrl for the back key, updates the title, and passes jsonParams
 * to the page's init() for pages under webUrl. Loads of the error page open the logout dialog
 * instead. Cashier links are parsed and turned into an account info request for
 * MessCardPayCallback.
 */
package com.syralor.tfb.activity.recharge;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.Logger;
import com.syralor.tfb.util.HttpClient;

class MessCardWebViewClient extends WebViewClient {
    final MessCardRechargeActivity activity;

    MessCardWebViewClient(MessCardRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (isWebPage(url)) {
            activity.webView.loadUrl("javascript:init(" + activity.jsonParams.toString() + ")");
        }
        activity.currentUrl = url;
        activity.progressBar.setVisibility(View.GONE);

        // Titles containing hostName are not applied here, so the previous title stays on the bar.
        if (!view.getTitle().contains(activity.hostName)) {
            activity.setTitleText(view.getTitle());
        }

        super.onPageFinished(view, url);
    }

    /**
     * True when url is exactly base or base followed by '/', '?' or '#'; for example, base +
     * "x.other" stops at 'x' and fails. If base ends in '/', any prefix match counts.
     */
    private boolean isWebPage(String url) {
        String base = AppConfig.webUrl;
        if (url == null || base == null || !url.startsWith(base)) {
            return false;
        }
        if (url.length() == base.length() || base.endsWith("/")) {
            return true;
        }
        char next = url.charAt(base.length());
        return next == '/' || next == '?' || next == '#';
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressBar.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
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
    public boolean shouldOverrideUrlLoading(final WebView view, String url) {
        // This is an exact match that ignores case; the load is cancelled and the dialog shown,
        // and dismissing the dialog logs out.
        if (url.equalsIgnoreCase(activity.errorUrl)) {
            activity.dialog.show();
            return true;
        } else if (url.startsWith(AppConfig.webUrl + "/favicon.icon")) {
            return true;
        } else if (url.startsWith(AppConfig.webUrl + "/cashier")) {
            Logger.info("dddd", "url=" + url);
            String listId = null;
            String cardId = null;
            long payMoney = 0;
            int chargeType = 0;
            // Takes the text after the first '?' (or the whole URL when there is none, since -1 +
            // 1 is 0) and splits it into name=value pairs; "?listid=A7&pay_money=500" yields
            // listId A7 and payMoney 500.
            String[] paramArray = url.substring(url.indexOf("?") + 1).split("&");
            for (String param : paramArray) {
                String[] paramPair = param.split("=");
                // A pair such as "listid=" splits to one element and throws at paramPair[1], as
                // does a non-numeric amount; the catch skips that pair, leaving the default null
                // or 0.
                try {
                    String key = paramPair[0];
                    if ("listid".equals(key)) {
                        listId = paramPair[1];
                    } else if ("charge_type".equals(key)) {
                        chargeType = Integer.parseInt(paramPair[1]);
                    } else if ("pay_money".equals(key)) {
                        payMoney = Long.parseLong(paramPair[1]);
                    } else if ("charge_card_id".equals(key)) {
                        cardId = paramPair[1];
                    }
                } catch (Exception ex) {
                }
            }

            // The cashier page is never loaded in the WebView; payment continues in
            // AffirmPayActivity only if this request succeeds.
            HttpClient.post(activity, AppConfig.accountInfoUrl, null, false, new MessCardPayCallback(this, payMoney, listId, cardId, chargeType));
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
