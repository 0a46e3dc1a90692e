/*
 * Refreshes the cached mobile, mail, true name and masked ID number from the user-info reply. It
 * then redraws the masked name field on ValidateByCardActivity.
 */
package com.syralor.tfb.activity.account;

import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;

import java.util.Map;

class ValidateCardCallback extends HttpCallback {
    final ValidateByCardActivity activity;

    ValidateCardCallback(final ValidateByCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(final String resultXml, final Map<String, String> resultMap) {
        AppConfig.mobile = resultMap.get("mobile");
        AppConfig.mail = resultMap.get("mail");
        AppConfig.realName = resultMap.get("truename");
        AppConfig.maskedIdNumber = resultMap.get("creid_head") + "********" + resultMap.get("creid_tail");
        // Uses the same "**" plus last-character masking as initView; the reply must carry a
        // non-empty truename, or substring fails.
        activity.maskedNameEdit.setText("**" + AppConfig.realName.substring(AppConfig.realName.length() - 1));
    }
}
