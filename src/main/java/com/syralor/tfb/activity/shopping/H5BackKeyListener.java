/*
 * Handles the back key inside the `H5WebViewActivity` web view. On the index page it closes the
 * activity. Otherwise it steps back in the web history and shows the reload button; with no
 * history it lets the default handling run.
 */
package com.syralor.tfb.activity.shopping;

import android.view.KeyEvent;
import android.view.View;

class H5BackKeyListener implements View.OnKeyListener {

    final H5WebViewActivity activity;

    H5BackKeyListener(H5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only `ACTION_DOWN` is handled, so the matching key-up does not trigger a second step
        // back.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // `currentUrl` is set in `onPageFinished` and stays "" before any page finishes, which
            // never matches the index prefix.
            if (activity.currentUrl.startsWith(activity.indexUrl)) {
                activity.finish();
            } else if (activity.webView.canGoBack()) {
                activity.webView.goBack();
                activity.reloadLayout.setVisibility(View.VISIBLE);
            } else {
                // Returning false passes the key on, so the system's default back behaviour
                // applies.
                return false;
            }
            return true;
        }
        return false;
    }
}
