/*
 * Handles the reply to the bank card check made for ValidateByCardActivity. A success opens the
 * password reset screen from that activity, with the tokens from the reply and the current user
 * id.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

/**
 * On success opens ResetPwdActivity with type 2, passing on the verify_token and serial_no
 * returned by the server.
 */
class CardNumberCheckCallback extends HttpCallback {
    final ValidateByCardActivity activity;

    CardNumberCheckCallback(ValidateByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> resultMap) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        // ResetPwdActivity reads this type value together with the token extras below.
        intent.putExtra("type", 2);
        // A key missing from resultMap gives null, and the null is passed on as the extra.
        intent.putExtra("verify_token", resultMap.get("verify_token"));
        intent.putExtra("serial_no", resultMap.get("serial_no"));
        // The user id comes from AppConfig, not from the server reply.
        intent.putExtra("userid", AppConfig.userId);
        activity.startActivity(intent);
    }
}
