/*
 * Reply handler for the type 6 SMS code request from AffirmPayActivity. On success it opens
 * SmsValidateActivity with the user id, the selected card's mobile and bind serial, listid,
 * bank_listid and token from the reply, and the entered pay password. Unlike SmsRequestCallback,
 * it sends no charge type, CVV or validity values and does not branch on operationType. Failures
 * use the shared 204854 dialog or toast split.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

/**
 * 申请手机验证码
 * 
 */
class SmsValidateLaunchCallback extends HttpCallback {
	final AffirmPayActivity activity;

	SmsValidateLaunchCallback(AffirmPayActivity param) {
		activity = param;
	}

	@Override
	public void onFailure(String responseCode, String responseMsg, String extData) {
		if ("204854".equals(responseCode)) {
			activity.popupDialog = new ConfirmDialog(activity);
			activity.popupDialog.setMessage(activity.getString(R.string.txt_get_failed));
			activity.popupDialog.setCancelButton(activity.getString(R.string.btn_confirm), activity);
			activity.popupDialog.show();
		} else {
			ToastUtil.show(activity, responseMsg);
		}
	};

	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		Intent intent = new Intent(activity, SmsValidateActivity.class);
		intent.putExtra("userid", AppConfig.userId);
		intent.putExtra("mobile", activity.selectedCard.getMobile());
		intent.putExtra("listid", responseData.get("listid"));
		intent.putExtra("bind_serialno", activity.selectedCard.getBindSerialno());
		intent.putExtra("bank_listid", responseData.get("bank_listid"));
		intent.putExtra("token", responseData.get("token"));
		intent.putExtra("type", 6);
		intent.putExtra("pay_pwd", activity.payPassword);

		activity.startActivity(intent);
	}
}
