/*
 * Handles the back key for the parking WebView: on the recharge page it closes the activity, and
 * elsewhere it steps back in history and shows the records button again.
 */
package com.syralor.tfb.activity.recharge;

import android.view.KeyEvent;
import android.view.View;

class ParkingKeyListener implements View.OnKeyListener {
    final ParkingRechargeActivity activity;

    ParkingKeyListener(ParkingRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // currentUrl is empty until the first onPageFinished, so presses before then fall
            // through to the history check.
            if (activity.currentUrl.startsWith(activity.rechargeUrl)) {
                activity.container.removeView(activity.webView);
                activity.finish();
                return true;
            } else if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                // Clicking the records button hides it, so any history step restores it, whichever
                // page is left.
                activity.recordButton.setVisibility(View.VISIBLE);
                return true;
            }
        }
        return false;
    }
}
