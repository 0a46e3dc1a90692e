/*
 * Dismisses the confirm dialog of `H5WebViewActivity`. Because the same dialog has a
 * `DialogDismissListener`, the click ends in a logout.
 */
package com.syralor.tfb.activity.shopping;

import android.view.View;

class DialogClickListener implements View.OnClickListener {

    final H5WebViewActivity activity;

    DialogClickListener(H5WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }
}
