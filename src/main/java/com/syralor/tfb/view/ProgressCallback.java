/*
 * Handler callback run on each message that throttleUpdate in DownloadProgressDialog sends; it
 * refreshes the percent and size labels.
 */
package com.syralor.tfb.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class ProgressCallback implements Handler.Callback {

    final DownloadProgressDialog dialog;

    ProgressCallback(DownloadProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        // This is integer division. A current of 150 with a total of 100 gives 1 and the row
        // shows; 200 of 100 gives 2 and the row is hidden.
        if(dialog.total > 0 && dialog.current/dialog.total <= 1) {
            if(dialog.progressLayout.getVisibility() != View.VISIBLE) {
                dialog.progressLayout.setVisibility(View.VISIBLE);
            }
            // limit display size to 2 digits
            dialog.percentText.setText(dialog.format.format((double)dialog.current * 100 / (double)dialog.total) + " %");
            dialog.sizeText.setText(dialog.current + " / " + dialog.total + " KB");
        } else {
            dialog.progressLayout.setVisibility(View.GONE);
        }
        return true;
    }
}
