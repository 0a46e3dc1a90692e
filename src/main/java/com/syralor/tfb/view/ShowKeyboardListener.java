/*
 * Show listener that ConfirmDialog installs. Each time the dialog appears, it asks the input
 * method manager to show the soft keyboard for the dialog's inputField.
 */
package com.syralor.tfb.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardListener implements DialogInterface.OnShowListener {

    final ConfirmDialog owner;

    ShowKeyboardListener(ConfirmDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) owner.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(owner.inputField, 0);
    }
}
