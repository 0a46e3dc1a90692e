/*
 * Handles the reply to the SMS code request for a card payment from AffirmPayActivity and opens
 * SmsValidateActivity. The intent combines reply values (listid, bank_listid, token), the selected
 * card's mobile and bind serial, the pay password, the charge type, and the CVV and validity text
 * from the form. Failures use the same 204854 dialog or toast split as the other AffirmPayActivity
 * callbacks.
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
class SmsRequestCallback extends HttpCallback {
	final AffirmPayActivity activity;

	SmsRequestCallback(AffirmPayActivity param) {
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
		intent.putExtra("bind_serialno", activity.selectedCard.getBindSerialno());
		intent.putExtra("listid", responseData.get("listid"));
		intent.putExtra("bank_listid", responseData.get("bank_listid"));
		intent.putExtra("pay_pwd", activity.payPassword);
		intent.putExtra("token", responseData.get("token"));
		intent.putExtra("charge_type", activity.chargeType); // 充值类型
		intent.putExtra("s_code", activity.cvvInput.getText().toString()); // 卡验证码
		intent.putExtra("valid_year", activity.yearText.getText().toString()); // 有效期
		intent.putExtra("valid_month", activity.monthText.getText().toString()); // 有效期
		
		// type is set to 8 for operationType 8, together with the number to top up as
		// chargeMobile, and to 7 for every type except 8 and 9.
		if (activity.operationType == 8) { // 手机充值
			intent.putExtra("chargeMobile", activity.getIntent().getStringExtra("mobile"));
			intent.putExtra("type", 8);
		} else if (activity.operationType == 9) {
			activity.payChargeCard();
		} else {
			intent.putExtra("type", 7);
		}
		activity.startActivity(intent);
	};
}
