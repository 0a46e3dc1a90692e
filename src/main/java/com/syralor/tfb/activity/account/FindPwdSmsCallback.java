/*
 * After an SMS code is requested, opens SmsValidateActivity and then closes FindPwdActivity. The
 * new activity gets the reply's serial number and mobile, plus the activity's user id and creId.
 */
package com.syralor.tfb.activity.account;

import android.content.Intent;

import com.syralor.tfb.activity.cashier.SmsValidateActivity;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class FindPwdSmsCallback extends HttpCallback {
    final FindPwdActivity activity;

    FindPwdSmsCallback(final FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        Intent intent = new Intent(activity, SmsValidateActivity.class);
        // Activity type 1 is sent as type 2 and type 2 as type 3; any other type adds no type
        // extra.
        if (activity.type == 1) {
            intent.putExtra("type", 2);
        } else if (activity.type == 2) {
            intent.putExtra("type", 3);
        }
        intent.putExtra("serial_no", resultMap.get("serial_no"));
        intent.putExtra("userid", activity.userId);
        intent.putExtra("mobile", resultMap.get("mobile"));
        intent.putExtra("cre_id", activity.creId);
        activity.startActivity(intent);
        activity.finish();
    }
}
