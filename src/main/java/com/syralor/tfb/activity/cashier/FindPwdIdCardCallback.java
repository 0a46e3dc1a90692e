/*
 * Handles the SMS-check reply for the find-user-id flow. A locked-code error opens a dialog whose
 * close button reports back to the activity, and any other error shows a toast. On success, the
 * serial number and verify token from the server go to the next password-recovery screen.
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

import java.util.Map;

class FindPwdIdCardCallback extends HttpCallback {
	final SmsValidateActivity activity;

	FindPwdIdCardCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String code, String msg, String data) {
		// The base handler runs on every failure, before the specific dialog or toast.
		super.onFailure(code, msg, data);
		if ("209058".equals(code)) {// 短信验证码锁定
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString (R.string.locked_with_max_retry_count));
			activity.dialog.setCancelButton(activity.getString (R.string.close),
					activity);
			activity.dialog.show();
		} else {
			ToastUtil.show (activity, msg);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		Intent intent = new Intent();
		// The next screen receives type 2 from here and type 1 from ResetPwdCallback.
		intent.putExtra("type", 2);
		intent.putExtra("userid", activity.userId);
		intent.putExtra("serial_no", body.get("serial_no"));
		intent.putExtra("verify_token", body.get("verify_token"));
		// With AppConfig.realNameVerified set, the flow goes through FindPwdInputIdCardActivity
		// with the cre_id this activity received; otherwise it goes straight to ResetPwdActivity.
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
