/*
 * Feeds WebView load progress and page titles into the parking recharge activity's progress bar
 * and title bar.
 */
package com.syralor.tfb.activity.recharge;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ParkingChromeClient extends WebChromeClient {
    final ParkingRechargeActivity activity;

    ParkingChromeClient(ParkingRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        activity.progressBar.setProgress(newProgress);
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // Every title is applied here; the host-name check in ParkingWebViewClient only affects
        // the title set when a page finishes.
        activity.setTitleText(title);
        super.onReceivedTitle(view, title);
    }
}
