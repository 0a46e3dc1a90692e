/*
 * Handles the pre-check reply sent before binding a fast card. Failure code 260236 shows a delayed
 * notice that the card cannot be bound; other failures go to the base HttpCallback handling. On
 * success, a bind_pay of "1" asks the user to confirm binding with payment via
 * BindFastCardConfirmListener or BindFastCardCancelListener; anything else binds at once.
 */
package com.syralor.tfb.activity.bankcard;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

/** 支付绑定 — 预查询回调 */
class BindFastCardExtraInfoCallback extends HttpCallback {

    final BindFastCardActivity activity;

    BindFastCardExtraInfoCallback(BindFastCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String code, String message, String detail) {
        if ("260236".equals(code)) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(activity.getString(R.string.hint_cannot_bind_card));
            dialog.showDelayed(3000L);
        } else {
            super.onFailure(code, message, detail);
        }
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> body) {
        // Comparing from the literal also covers a missing bind_pay key: null is not equal, so
        // submitBindCard runs directly.
        if ("1".equals(body.get("bind_pay"))) {
            ConfirmDialog dialog = new ConfirmDialog(activity);
            dialog.setMessage(activity.getString(R.string.hint_bind_with_payment_confirm));
            dialog.setConfirmButton(activity.getString(R.string.btn_confirm),
                    new BindFastCardConfirmListener(this, dialog));
            dialog.setExtraButton(activity.getString(R.string.btn_cancel),
                    new BindFastCardCancelListener(this, dialog));
            dialog.show();
        } else {
            activity.submitBindCard();
        }
    }
}
