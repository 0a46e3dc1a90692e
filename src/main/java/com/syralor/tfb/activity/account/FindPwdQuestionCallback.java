/*
 * After the security-question answer is accepted, opens ResetPwdActivity with type 2. The serial
 * number and verify token come from the reply itself, whereas the ID card flow forwards its own
 * intent extras.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class FindPwdQuestionCallback extends HttpCallback {
    final FindPwdByQuestionActivity activity;

    FindPwdQuestionCallback(final FindPwdByQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("serial_no", resultMap.get("serial_no"));
        intent.putExtra("verify_token", resultMap.get("verify_token"));
        // The user id is read from AppConfig.userId, which SetPayPwdCallback fills from the
        // server's userid.
        intent.putExtra("userid", AppConfig.userId);
        // The question activity is not finished here and stays open.
        activity.startActivity(intent);
    }
}
