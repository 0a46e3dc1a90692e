/*
 * Runs the activity's card verification each time the watched view loses focus; gaining focus does
 * nothing.
 */
package com.syralor.tfb.activity.installment;

import android.view.View;

// 信用卡号的失去焦点事件
class BankcardFocusListener implements View.OnFocusChangeListener {
    final BankcardInfoActivity activity;

    BankcardFocusListener(BankcardInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // 失去焦点时校验卡号
        if (!hasFocus) {
            activity.verifyCard();
        }
    }
}
