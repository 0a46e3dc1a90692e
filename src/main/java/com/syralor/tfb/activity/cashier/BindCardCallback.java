/*
 * Handles the reply to the pay-password check on CheckPayPwdActivity and routes by the activity's
 * verifyType. Types 1 and 2 open a card-binding page and finish this page. Type 3 posts an unbind
 * request to deleteBindCardUrl, and BindCardSuccessCallback later closes the page. Any other
 * verifyType leaves the page as it is. Failures use the 204854 dialog or toast split shared by the
 * cashier callbacks.
 */
package com.syralor.tfb.activity.cashier;

import android.content.Intent;

import com.syralor.tfb.R;
import com.syralor.tfb.activity.bankcard.BindDrawCardActivity;
import com.syralor.tfb.activity.bankcard.BindFastCardActivity;
import com.syralor.tfb.base.AppConfig;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.HttpClient;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;
import java.util.TreeMap;

/**
 * 判断是需要绑卡，还是解卡
 * 
 */
class BindCardCallback extends HttpCallback {
	final CheckPayPwdActivity activity;

	BindCardCallback(CheckPayPwdActivity param) {
		activity = param;
	}

	@Override
	public void onFailure(String responseCode, String responseMsg, String msgText) {
		if ("204854".equals(responseCode)) {
			activity.popupDialog = new ConfirmDialog(activity);
			activity.popupDialog.setMessage(activity.getString(R.string.txt_get_failed));
			activity.popupDialog.setCancelButton(activity.getString(R.string.btn_confirm), activity);
			activity.popupDialog.show();
		} else {
			ToastUtil.show(activity, responseMsg);
		}
	}

	@Override
	public void onSuccess(String resultXml, Map<String, String> responseData) {
		String serialNo = responseData.get("serial_no");
		String verifyToken = responseData.get("verify_token");
		if (activity.verifyType == 1) {
			// 绑定快捷卡
			Intent intent = new Intent(activity, BindFastCardActivity.class);
			intent.putExtra("serial_no", serialNo);
			intent.putExtra("verify_token", verifyToken);
			intent.putExtra("listid", activity.getIntent().getStringExtra("listid"));
			intent.putExtra("fromPage", activity.getIntent().getSerializableExtra("fromPage"));
			intent.putExtra("operation_type", activity.getIntent().getIntExtra("operation_type", 0));
			activity.startActivity(intent);
			activity.finish();
		} else if (activity.verifyType == 2) {
			// 绑定提现卡
			Intent intent = new Intent(activity, BindDrawCardActivity.class);
			intent.putExtra("fastCard", activity.getIntent().getSerializableExtra("fastCard"));
			intent.putExtra("fromPage", activity.getIntent().getSerializableExtra("fromPage"));
			activity.startActivity(intent);
			activity.finish();
		} else if (activity.verifyType == 3) {
			// 解绑
			TreeMap<String, String> map = new TreeMap<String, String>();
			// oper_type is sent as the fixed value 1 with the verification values and the
			// bind_serialno taken from the incoming intent; this page stays open until
			// BindCardSuccessCallback's dialog is dismissed.
			map.put("oper_type", "1");
			map.put("serial_no", serialNo);
			map.put("verify_token", verifyToken);
			map.put("bind_serialno", activity.getIntent().getStringExtra("bind_serialno"));
			HttpClient.post(activity, AppConfig.deleteBindCardUrl, map, true, new BindCardSuccessCallback(this));
		}
	}
}
