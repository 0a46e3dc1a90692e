/*
 * Shows the account's creation time. On a successful reply it copies the create_time value into
 * the activity's createTimeView, and no other reply field is read.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class AccountSettingCallback extends HttpCallback {
    final AccountSettingActivity activity;

    AccountSettingCallback(final AccountSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> resultMap) {
        activity.createTimeView.setText(resultMap.get("create_time"));
    }
}
