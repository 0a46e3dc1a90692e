/*
 * Passes each focus change of the card-number field on to cardNoEdit, then, when focus is lost,
 * asks the activity to run queryCardInfo.
 */
package com.syralor.tfb.activity.bankcard;

import android.view.View;

/** 焦点监听：失焦时查询卡信息 */
class BindFastCardFocusListener implements View.OnFocusChangeListener {

    final BindFastCardActivity activity;

    BindFastCardFocusListener(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        activity.cardNoEdit.onFocusChange(v, hasFocus);
        if (!hasFocus) {
            activity.queryCardInfo();
        }
    }
}
