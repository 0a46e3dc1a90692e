/*
 * Passes each focus change of the card-number field on to the activity's cardNoInput handler,
 * then, when focus is lost, asks the activity to run queryCardBin.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

/** 焦点监听 — 离开输入框时校验 */
class BindDrawCardFocusListener implements View.OnFocusChangeListener {

    final BindDrawCardActivity activity;

    BindDrawCardFocusListener(BindDrawCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.cardNoInput.onFocusChange(v, hasFocus);
        if (!hasFocus) {
            activity.queryCardBin();
        }
    }
}
