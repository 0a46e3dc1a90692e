/*
 * Handles the login response for LoginActivity. Failure code 204850 opens a ConfirmDialog whose
 * single button reports back to the activity; any other failure toasts its title. Success saves
 * the session, stores login preferences, starts the push connection service and replaces the login
 * screen with MainTabActivity.
 */
package com.syralor.tfb.activity.main;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.data.DurationLoader;
import com.syralor.tfb.push_msg.OFConnectionService;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.DesCipher;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class LoginResultCallback extends  HttpCallback
{
  final LoginActivity activity;

  LoginResultCallback(LoginActivity activity)
  {
    super();
    this.activity = activity;
  }

  @Override public void onFailure(String resultCode, String resultTitle, String resultMessage)
  {
    if ("204850".equals(resultCode))
    {
      activity.dialog = new ConfirmDialog(activity);
      activity.dialog.setMessage(activity.getString(R.string.you_already_have_a_mobile_phone));
      activity.dialog.setCancelButton(activity.getString(R.string.confirm), activity);
      activity.dialog.show();
    }
    else
    {
      ToastUtil.show(activity, resultTitle);
    }
  }

  @Override public void onSuccess(String resultXml, Map<String, String> resultMap)
  {
    AppUtils.saveUserSession(resultXml, resultMap);
    DurationLoader.loadDuration(activity);
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
    // Runs after saveUserSession, so it stores whatever AppConfig.userId holds once the session
    // has been saved.
    editor.putString("default_user_id", AppConfig.userId);
    String pushPwd = resultMap.get("push_pwd");
    // The push password arrives encrypted under AppConfig.desKey; it is decrypted and re-encrypted
    // under a second key before being stored as "of".
    String encryptedPwd = DesCipher.encryptToBase64(DesCipher.decryptFromBase64(pushPwd, AppConfig.desKey),
            "YOUR_PUSH_PWD_KEY");
    editor.putString("of", encryptedPwd);
    editor.putBoolean("need_reconnection", true);
    editor.putBoolean("all_login", true);
    // commit writes synchronously, so all these values are saved before OFConnectionService is
    // started.
    editor.commit();
    activity.startService(new Intent(activity, OFConnectionService.class));
    activity.startActivity(new Intent(activity, MainTabActivity.class));
    activity.finish();
  }
}
