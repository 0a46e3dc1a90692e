/*
 * Handles the reply to GestureVerifyActivity.login. When a login-type verification succeeds, it
 * stores the session, loads durations, starts the push connection service, opens MainTabActivity
 * and closes the verify screen. For other types it returns RESULT_OK to the caller and finishes.
 * On failure, one ret code opens a dialog whose button logs out, a second is ignored, and any
 * other shows the server message as a toast.
 */
package com.syralor.tfb.activity.account.gesture;

import android.app.Activity;
import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.main.MainTabActivity;
import com.syralor.tfb.data.DurationLoader;
import com.syralor.tfb.push_msg.OFConnectionService;
import com.syralor.tfb.util.AppUtils;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class LoginResponseCallback extends HttpCallback {
    final GestureVerifyActivity activity;

    LoginResponseCallback(GestureVerifyActivity activity
    ) {
        this.activity = activity;
    }

    @Override
    public void onFailure(String ret, String msg, String detail) {
        // The dialog's only button leads through ErrorDialogListener to logout.
        if ("204850".equals(ret)) {
            activity.errorDialog = new ConfirmDialog(activity);
            activity.errorDialog.setMessage(activity.getString(R.string.gesture_forget_message));
            activity.errorDialog.setCancelButton(activity.getString(R.string.re_login), new ErrorDialogListener(this));
            activity.errorDialog.show();
        } else if (!"200123".equals(ret)) {
            ToastUtil.show(activity, msg);
        }
    }

    @Override
    public void onSuccess(String resultXml, Map<String, String> resultMap) {
        // 登录
        if (GestureVerifyActivity.verifyType.equals("login")) {
            AppUtils.saveUserSession(resultXml, resultMap);
            DurationLoader.loadDuration(activity);

            // 启动推送服务
            Intent pushIntent = new Intent(activity, OFConnectionService.class);
            activity.startService(pushIntent);

            Intent intent = new Intent(activity, MainTabActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // For modifyGesture, this OK reaches GestureManagerActivity as request 110, which then
            // opens GestureEditActivity. For closeGesture, request 100 clears the stored gesture.
            activity.setResult(Activity.RESULT_OK, GestureVerifyActivity.resultIntent);
            activity.finish();
        }
    }
}
