/*
 * Handles the reply to SMS code validation on SmsValidateActivity and completes the flow chosen by
 * the activity's flowType. Every success path uses one ImageTextDialog whose dismissal goes home
 * through SmsHomeDismissListener. Quick pay shows the pay-success text at once. Mobile top-up
 * first posts listid to mobileTopupSubmitUrl and lets SmsResultCallback show the dialog. The
 * consume flow shows the txt_transaction_failure text. A flowType matching none of these shows
 * nothing.
 */
package com.syralor.tfb.activity.cashier;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.view.ConfirmDialog;
import com.syralor.tfb.view.ImageTextDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 验证手机验证码
 * 
 */
class SmsValidateCallback extends HttpCallback {
	final SmsValidateActivity activity;

	SmsValidateCallback(SmsValidateActivity param) {
		activity = param;
	}

	@Override
	public void onFailure(String responseCode, String responseMsg, String extData) {
		// The inherited failure handling runs for every code; code 209058 also opens a wrong-code
		// ConfirmDialog stored in the activity's dialog field, with the activity as button
		// listener.
		super.onFailure(responseCode, responseMsg, extData);
		if ("209058".equals(responseCode)) {
			activity.dialog = new ConfirmDialog(activity);
			activity.dialog.setMessage(activity.getString(R.string.txt_wrong_sms_code));
			activity.dialog.setCancelButton(activity.getString(R.string.btn_ok), activity);
			activity.dialog.show();
		}
	};

	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		final ImageTextDialog dialog = new ImageTextDialog(activity);
		dialog.setIconResource(R.drawable.icon_success);
		dialog.setOnDismissListener(new SmsHomeDismissListener(this));
		if (activity.flowType == activity.typeQuickPay || activity.flowType == activity.typeMobileTopup) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
			Editor editor = sp.edit();
			// Both card-paid flows record pay_by_balance as false, the opposite of the value
			// BalanceCallback writes.
			editor.putBoolean("pay_by_balance", false);
			editor.commit();
			if (activity.flowType == activity.typeMobileTopup) {
				// 手机充值
				editor.putString("mobile_recharge_num", activity.getIntent().getStringExtra("chargeMobile"));
				editor.commit();
				TreeMap<String, String> map = new TreeMap<String, String>();
				map.put("listid", activity.getIntent().getStringExtra("listid"));
				HttpClient.post(
						activity,
						AppConfig.mobileTopupSubmitUrl,
						map,
						true,
						new SmsResultCallback(this, dialog));
			} else {
				dialog.setText(activity.getString(R.string.txt_pay_success));
				dialog.showFor(activity.dismissDelay);
			}
		} else if (activity.flowType == activity.typeConsume) {
			dialog.setText(activity.getString(R.string.txt_transaction_failure));
			dialog.showFor(activity.dismissDelay);
		}
	}
}
