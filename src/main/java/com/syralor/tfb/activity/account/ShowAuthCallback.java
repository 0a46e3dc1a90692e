/*
 * Fills AppConfig with the true name and a masked ID number from the reply, then has
 * ShowAuthenticationActivity display them.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class ShowAuthCallback extends HttpCallback {
    final ShowAuthenticationActivity activity;

    ShowAuthCallback(final ShowAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        AppConfig.realName = resultMap.get("truename");
        // Eight asterisks join the head and tail, so "1101" and "1234" give "1101********1234". A
        // missing part appears as the text null.
        AppConfig.maskedIdNumber = resultMap.get("creid_head") + "********" + resultMap.get("creid_tail");
        activity.updateAuthInfo();
    }
}
