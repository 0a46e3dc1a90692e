/*
 * On a successful lookup, stores the reply's cre_id on FindPwdActivity and the true name in
 * AppConfig, sets the real-name flag, and then lets the activity continue. FindPwdSmsCallback
 * later sends the stored creId as its cre_id extra.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class FindPwdCallback extends HttpCallback {
    final FindPwdActivity activity;

    FindPwdCallback(final FindPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        activity.creId = resultMap.get("cre_id");
        AppConfig.realName = resultMap.get("truename");

        // Only "2" sets realNameVerified. Any other value, including a missing one, clears it.
        if ("2".equals(resultMap.get("verify_flag"))) {
			AppConfig.realNameVerified = true;
		} else {
			AppConfig.realNameVerified = false;
		}
        
        // Called last, so the next step already sees creId, realName and realNameVerified.
        activity.proceed();
    }
}
