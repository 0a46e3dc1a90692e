/*
 * After the ID card check succeeds, opens ResetPwdActivity. It carries the check type, the user
 * id, and the serial number and token this activity was started with.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class FindPwdIdCardCallback extends HttpCallback {
    final FindPwdInputIdCardActivity activity;

    FindPwdIdCardCallback(final FindPwdInputIdCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        Intent intent = new Intent(activity, ResetPwdActivity.class);
        // serial_no and verify_token come from this activity's own launching intent. The reply's
        // resultMap is not read.
        intent.putExtra("type", activity.checkType);
        intent.putExtra("userid", activity.userId);
        intent.putExtra("serial_no", activity.getIntent().getStringExtra("serial_no"));
        intent.putExtra("verify_token", activity.getIntent().getStringExtra("verify_token"));
        // This activity is not finished, so going back from ResetPwdActivity returns here.
        activity.startActivity(intent);
    }
}
