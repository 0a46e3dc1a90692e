/*
 * Logs the user out whenever the `H5WebViewActivity` dialog closes, whether through its button or
 * any other dismissal.
 */
package com.syralor.tfb.activity.shopping;

import android.content.DialogInterface;

import com.syralor.tfb.util.AppUtils;

class DialogDismissListener implements DialogInterface.OnDismissListener {

    final H5WebViewActivity activity;

    DialogDismissListener(H5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.logout(activity);
    }
    
}
