/*
 * Handles the SMS-check reply for the forgot-password flow. The unregistered-user error and the
 * locked-code error open ConfirmDialogs, and other errors toast the server message. On success,
 * the serial number and verify token go to the reset screen, or to the ID-card screen when
 * real-name verification is recorded.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.FindPwdInputIdCardActivity;
import com.syralor.tfb.activity.account.ResetPwdActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.text.MessageFormat;
import java.util.Map;

class ResetPwdCallback extends HttpCallback {
	final SmsValidateActivity activity;

	ResetPwdCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String code, String msg, String data) {
		if ("209046".equals(code)) {// 未注册
			activity.dialog = new ConfirmDialog(activity);
			// The HTML message is a MessageFormat pattern whose {0} receives the user id;
			// MessageFormat treats single quotes in the resource as quoting characters.
			activity.dialog.setMessageHtml(MessageFormat.format(
					activity.getString (R.string.userid_not_found_with_reason1), activity.userId),
					true);
			// Both buttons have listeners that dismiss activity.dialog, so the dialog must be
			// stored before it is shown.
			activity.dialog.setExtraButton(activity.getString (R.string.register),
					new RegisterClickListener(this));
			activity.dialog.setConfirmButton(activity.getString (R.string.find_userid),
					new FindUserIdClickListener(this));
			activity.dialog.show();
		} else if ("209058".equals(code)) {// 短信验证码锁定
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString (R.string.locked_with_max_retry_count));
			activity.dialog.setCancelButton(activity.getString (R.string.close),
					activity);
			activity.dialog.show();
		} else {
			// Failures here skip super.onFailure and only show a toast.
			ToastUtil.show (activity, msg);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		Intent intent = new Intent();
		// Type 1 is sent from here and type 2 from FindPwdIdCardCallback.
		intent.putExtra("type", 1);
		intent.putExtra("userid", activity.userId);
		intent.putExtra("serial_no", body.get("serial_no"));
		intent.putExtra("verify_token", body.get("verify_token"));
		if (AppConfig.realNameVerified) {
			intent.putExtra("cre_id", activity.getIntent().getStringExtra("cre_id"));
			intent.setClass(activity, FindPwdInputIdCardActivity.class);
		} else {
			intent.setClass(activity, ResetPwdActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}
}
