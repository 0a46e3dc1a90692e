/*
 * On successful registration, stores the session values in AppConfig and marks the user as logged
 * in, with the real-name prompt as shown. It saves the user id as default_user_id, then uses a
 * ConfirmDialog to ask whether to authenticate now or later.
 */
package com.syralor.tfb.activity.account;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.DurationLoader;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class SetPayPwdCallback extends HttpCallback {
    final SetPayPwdActivity activity;

    SetPayPwdCallback(final SetPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> resultMap) {
        // The returned userid is stored in AppConfig.userId, which FindPwdQuestionCallback
        // later reads as the user id. sid is stored as accessToken and dsk as desKey.
        AppConfig.userId = resultMap.get("userid");
        AppConfig.accessToken = resultMap.get("sid");
        AppConfig.desKey = resultMap.get("dsk");
        AppConfig.realNamePromptShown = true;
        AppConfig.loggedIn = true;
        DurationLoader.loadDuration(activity);
        
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("default_user_id", AppConfig.userId);
        // commit writes the preference before it returns.
        editor.commit();
        
        // The dialog is kept on the activity so its onViewClick can dismiss it; the activity is
        // the listener for both buttons.
        activity.dialog = new ConfirmDialog(activity);
        activity.dialog.setMessage(activity.getString(R.string.need_real_name_auth));
        activity.dialog.setConfirmButton(activity.getString(R.string.ok_to_member_page), activity);
        activity.dialog.setExtraButton(activity.getString(R.string.later_auth), activity);
        activity.dialog.show();
        
        // Closes the PassGuard keyboard tied to the confirm field.
        activity.secureConfirmEdit.StopPassGuardKeyBoard();
    }
}
