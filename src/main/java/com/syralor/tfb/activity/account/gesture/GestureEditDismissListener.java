/*
 * When the success dialog shown after a confirmed drawing is dismissed, this returns RESULT_OK
 * with the shared GestureEditActivity.resultIntent and closes the edit screen. A caller waiting on
 * request 120 then shows the gesture as enabled.
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.content.DialogInterface;

class GestureEditDismissListener implements DialogInterface.OnDismissListener {
    final GestureEditListener editListener;

    GestureEditDismissListener(GestureEditListener editListener) {
        this.editListener = editListener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        editListener.activity.setResult(Activity.RESULT_OK, GestureEditActivity.resultIntent);
        editListener.activity.finish();
    }
}
