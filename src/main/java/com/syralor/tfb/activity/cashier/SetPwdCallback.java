/*
 * Handles the registration SMS-check reply. A user-exists reply offers re-activation or a changed
 * number, both routed to the activity's onViewClick, and a lock reply offers a resend. Success
 * opens SetLoginPwdActivity with the mobile number, serial number and verify token.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.account.SetLoginPwdActivity;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

class SetPwdCallback extends HttpCallback {
	final SmsValidateActivity activity;

	SetPwdCallback(SmsValidateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String code, String msg, String data) {
		if ("200103".equals(code)) {
			activity.dialog = new ConfirmDialog(activity);
			// The message places the user id between two string resources.
			activity.dialog.setMessage(activity.getString (R.string.user_exist_with_reason1) + activity.userId +
					activity.getString (R.string.user_exist_with_reason2));
			activity.dialog.setConfirmButton(activity.getString (R.string.re_activate), activity);
			activity.dialog.setExtraButtonStyle(activity.getString (R.string.modify_mobile),
				activity.getResources ().getColor (R.color.white), 0, activity);
			activity.dialog.show();
		} else if ("209058".equals(code)) {
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString (R.string.locked_with_max_retry_count));
			activity.dialog.setCancelButton(activity.getString (R.string.close), activity);
			activity.dialog.show();
		} else {
			ToastUtil.show (activity, msg);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> body) {
		String serialNo = body.get("serial_no");
		String token = body.get("verify_token");
		Intent intent = new Intent(activity, SetLoginPwdActivity.class);
		intent.putExtra("userid", activity.mobile);
		intent.putExtra("serial_no", serialNo);
		intent.putExtra("verify_token", token);
		// This activity is not finished, so pressing back on the password screen returns here.
		activity.startActivity(intent);
	}
}
