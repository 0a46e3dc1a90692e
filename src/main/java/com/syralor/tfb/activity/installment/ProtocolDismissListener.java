package com.syralor.tfb.activity.installment;

import android.content.DialogInterface;

import com.syralor.tfb.util.AppUtils;

/**
 * The exit dialog only shows for the error page, which the server answers with when the signed
 * session parameters are refused. Every dismissal logs the user out, as on the other H5 screens.
 */
class ProtocolDismissListener implements DialogInterface.OnDismissListener {

    final ProtocolHtmlActivity activity;

    ProtocolDismissListener(ProtocolHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtils.logout(activity);
    }
}
