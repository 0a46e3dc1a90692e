/*
 * Reply handler for a request from AffirmPayActivity that finishes the page once the server
 * accepts it. Failures follow the same split as the other cashier callbacks: code 204854 raises a
 * ConfirmDialog kept in popupDialog with the activity as button listener, and any other code shows
 * a toast of responseMsg.
 */
package com.syralor.tfb.activity.cashier;

import com.syralor.tfb.R;
import com.syralor.tfb.util.HttpCallback;
import com.syralor.tfb.util.ToastUtil;
import com.syralor.tfb.view.ConfirmDialog;

import java.util.Map;

/**
 * 请求成功后关闭页面
 * 
 */
class AffirmPayFinishCallback extends HttpCallback {
	final AffirmPayActivity activity;
	AffirmPayFinishCallback(AffirmPayActivity param) {activity = param;}
	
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
		activity.finish();
	}
}
