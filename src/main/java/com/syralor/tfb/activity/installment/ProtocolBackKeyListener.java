package com.syralor.tfb.activity.installment;

import android.view.KeyEvent;
import android.view.View;

/**
 * The back key steps back through the page history, and closes the screen on the first page.
 */
class ProtocolBackKeyListener implements View.OnKeyListener {

    final ProtocolHtmlActivity activity;

    ProtocolBackKeyListener(ProtocolHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                activity.finish();
            }
            return true;
        }
        return false;
    }
}
