package com.syralor.tfb.activity.installment;

import android.view.View;

/**
 * The exit dialog's button. Dismissing the dialog fires ProtocolDismissListener.
 */
class ProtocolAgreeClickListener implements View.OnClickListener {

    final ProtocolHtmlActivity activity;

    ProtocolAgreeClickListener(ProtocolHtmlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.exitDialog.dismiss();
    }
}
